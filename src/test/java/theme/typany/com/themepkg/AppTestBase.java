package theme.typany.com.themepkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import themestore.ThemeStore;

/** Starts the theme store stand-in once (the JVM's proxy points at it) and resets the app's singletons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static ThemeStore store;

    @BeforeClass
    public static void startStore() throws Exception {
        if (store == null) store = ThemeStore.start(Integer.getInteger("http.proxyPort"));
    }

    @Before
    public void resetApp() throws Exception {
        Field instance = RequestPersister.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity.mQueue = null;
        NetworkUtil.storagePermitted = true;
        store.events.clear();
    }

    /** Runs the main looper, letting the network threads work in real time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app as the launcher does, and follows the splash to MainActivity. */
    protected static MainActivity launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<InterstitialAdActivity> splash = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup();
        advance(2000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) throw new AssertionError("the splash did not open the next page");
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
