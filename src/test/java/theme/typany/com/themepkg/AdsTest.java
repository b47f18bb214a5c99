/*
 * Robolectric tests for the three ad placements: the splash's open-screen interstitial, the main
 * page's banner and the native ad beside Apply. They step the main looper with advance and let
 * network threads run with waitFor, while MobileAds.responseDelayMillis sets how long an ad load
 * takes to answer. Pingbacks arrive in store.events, where the tests look for b14 and b17 entries.
 * Going offline makes loads fail, and each splash test ends in assertOpensMainOnce to show
 * MainActivity starts once, whichever path leads there.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.ads.NativeAdManager;
import theme.typany.u1001008613.R;

public class AdsTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test changes it, so restoreDelay can put it back.
     */
    private final long delay = MobileAds.responseDelayMillis;

    @Before
    public void resetAds() throws Exception {
        // Clears the native ad manager singleton by reflection so each test's init builds a new
        // one.
        Field instance = NativeAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restoreDelay() {
        MobileAds.responseDelayMillis = delay;
    }

    @Test
    public void splashShowsLoadedAdThenOpensMainOnce() throws Exception {
        InterstitialAdActivity splash = splash();
        assertTrue(ShadowLog.getLogsForTag("MobileAds").stream().anyMatch(log -> log.msg.startsWith("initialized")));
        assertEquals(View.VISIBLE, splash.imageView.getVisibility());

        advance(delay);
        // After one delay the ad has answered and shown, and the splash image is hidden.
        assertEquals(View.GONE, splash.imageView.getVisibility());
        assertOpensMainOnce(splash);
        // Both pingbacks are sent from network threads, so waitFor polls instead of asserting
        // once.
        waitFor(() -> store.events.stream().anyMatch(e -> e.containsKey("b17")));
        waitFor(() -> store.events.stream().anyMatch(e -> b14(e).contains("TApkOpen") && b14(e).contains("\"show\":1")));
    }

    @Test
    public void splashOpensMainOnceWhenTheAdAndItsRetryFail() throws Exception {
        InterstitialAdActivity splash = splash();
        // Going offline after the splash has started makes the load fail; one delay later nothing
        // has opened because the load is retried first, and only the second failure opens
        // MainActivity.
        offline();
        advance(delay);
        assertNull("retries once first", shadowOf(splash).getNextStartedActivity());
        advance(delay);
        assertOpensMainOnce(splash);
    }

    @Test
    public void splashOpensMainOnceWithoutNetwork() {
        // Offline before onCreate sends the splash down the no-network path, with no timer and no
        // load.
        offline();
        InterstitialAdActivity splash = splash();
        assertOpensMainOnce(splash);
    }

    @Test
    public void splashOpensMainOnceAtTheTimeout() {
        // The answer comes after the splash's timeout, so MainActivity opens between 9 and 10
        // seconds, and the late ad must not open a second one.
        MobileAds.responseDelayMillis = 12000;
        InterstitialAdActivity splash = splash();
        advance(9000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(1000);
        assertOpensMainOnce(splash); // the late ad as well
    }

    @Test
    public void loadedBannerFillsTheBarAndIsPinged() throws Exception {
        MainActivity main = launch().get();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.adView);
        // The bar stays hidden until the banner loads.
        assertEquals(View.GONE, bar.getVisibility());

        advance(delay);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getChildAt(0) instanceof AdView);
        waitFor(() -> store.events.stream().anyMatch(e -> b14(e).contains("TApkBanner") && b14(e).contains("\"get\":1")));
    }

    @Test
    public void nativeAdOfEitherTypeShownBesideApplyAndUnboundOnDestroy() throws Exception {
        enableApply();
        ActivityController<MainActivity> main = launch();
        ViewGroup container = (ViewGroup) main.get().findViewById(R.id.ads_container);
        Set<Class<?>> types = new HashSet<>();
        Object ad = null;
        // At most 40 rounds; each after the first requests a new ad through prepareAds, then
        // cycles the activity through pause and resume before the container is checked.
        for (int i = 0; i < 40 && types.size() < 2; i++) { // the ad's type is random: until both have shown
            if (i > 0) NetworkUtil.prepareAds();
            advance(delay);
            main.pause().resume();

            assertEquals(View.VISIBLE, container.getVisibility());
            View adView = container.getChildAt(0);
            List<String> texts = texts(adView);
            assertEquals("Sample ad", texts.get(0));
            // the view is the one AdMob binds the ad's own type to, and holds the ad
            assertTrue(texts.get(1), adView instanceof NativeAppInstallAdView ? texts.get(1).contains("app-install")
                    : adView instanceof NativeContentAdView && texts.get(1).contains("content ad"));
            ImageView image = (ImageView) adView.findViewById(R.id.ad_image);
            waitFor(() -> image.getDrawable() != null); // the content ad's image, or the app-install ad's icon from its host
            // The ad bound to the view is read from its private nativeAd field and kept, so the
            // last one can be checked after destroy.
            ad = field(adView, "nativeAd");
            assertNotNull("bound", ad);
            types.add(adView.getClass());
        }
        assertEquals(2, types.size());

        main.pause().stop().destroy();
        // Destroying MainActivity must set destroyed on the last bound ad.
        assertTrue("destroyed", (Boolean) field(ad, "destroyed"));
    }

    @Test
    public void failedBannerAndNativeAdStayHidden() {
        enableApply();
        ActivityController<MainActivity> main = launch();
        // Going offline after launch makes the banner and native loads that answer after the delay
        // fail.
        offline();
        advance(delay);
        main.pause().resume();

        assertEquals(View.GONE, main.get().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.ads_container).getVisibility());
    }

    /** The splash has opened MainActivity, and opens nothing more, even long after. */
    private static void assertOpensMainOnce(Activity splash) {
        // Idling first runs any posted task; getNextStartedActivity removes the intent it returns,
        // so the second call sees only starts made during the next 20 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("opens the next page", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        advance(20000);
        assertNull("opens it once", shadowOf(splash).getNextStartedActivity());
    }

    /** The keyboard is enabled and takes the theme's deeplink: the panel shows Apply. */
    private void enableApply() {
        // Mounted storage, read permission, loaded resources, and a keyboard that is enabled and
        // resolves the deeplink but is not installed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NetworkUtil.initResources(context);
        keyboard(true, false, true);
    }

    private static String b14(Map<String, String> event) {
        // String.valueOf turns a missing b14 into the text "null", so the contains checks never
        // meet a null.
        return String.valueOf(event.get("b14"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
