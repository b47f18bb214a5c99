package theme.typany.com.themepkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import themestore.ThemeStore;

/** Starts the theme store stand-in once (the JVM's proxies point at it, and it trusts its certificate) and resets the app's singletons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS, for the store's HTTPS
public abstract class AppTestBase {
    protected static ThemeStore store;

    @BeforeClass
    public static void startStore() throws Exception {
        // Static, so the store starts once per JVM and later test classes reuse it.
        if (store != null) return;
        store = ThemeStore.start(Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"));
        // Must be set before the first TLS connection, because the default SSL context reads these
        // properties once and keeps them.
        System.setProperty("javax.net.ssl.trustStore", ThemeStore.KEYSTORE.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", ThemeStore.PASSWORD);
    }

    @Before
    public void resetApp() throws Exception {
        // Cleared so that no request state from an earlier test carries over.
        Field instance = RequestPersister.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared so every splash builds a fresh Volley queue, since onCreate creates one only
        // when this is null.
        MainActivity.mQueue = null;
        // A test may revoke storage, so every test starts with it permitted.
        NetworkUtil.storagePermitted = true;
        store.events.clear();
    }

    /** Runs the main looper, letting the network threads work in real time, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15 s bound on real time, for work on real network threads that advance does not drive.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles on every pass so that callbacks posted to the main thread by those threads get
            // to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    protected static void advance(long millis) {
        // Moves the main looper's clock only. Tasks due within that span run, and threads off the
        // looper are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the splash as the launcher does. */
    protected static InterstitialAdActivity splash() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
    }

    /** Starts the app as the launcher does, and follows the splash (its ad, then the next one loaded) to MainActivity. */
    protected static ActivityController<MainActivity> launch() {
        InterstitialAdActivity splash = splash();
        // The splash must open the next page within 2 s of looper time, or launch fails.
        advance(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) throw new AssertionError("the splash did not open the next page");
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Takes the network away; returns the one there was. */
    protected static NetworkInfo offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return network;
    }

    /** The device's keyboard: enabled in the settings, installed, and taking the theme's apply intent. */
    protected static void keyboard(boolean enabled, boolean installed, boolean takesApply) {
        Context app = RuntimeEnvironment.getApplication();
        String ime = "com.typany.ime";
        // Uses the package/class form that isImeEnabled matches on. An empty string means
        // disabled.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, enabled ? ime + "/.Ime" : "");
        PackageInfo info = new PackageInfo();
        info.packageName = ime;
        if (installed) shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = ime;
        resolve.activityInfo.name = ime + ".ThemeActivity";
        // Resolves only an intent equal to the deeplink built at this moment, so the theme id and
        // name must already be set.
        if (takesApply) shadowOf(app.getPackageManager()).addResolveInfoForIntent(NetworkUtil.buildDeeplinkIntent(), resolve);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first, in child order. A view that is both a TextView and a ViewGroup adds its own
        // text before its children's.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
