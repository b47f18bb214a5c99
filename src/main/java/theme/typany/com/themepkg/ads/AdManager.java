/*
 * Keeps one process-wide interstitial controller. It requests Admob interstitials, files each
 * result into a two-slot first/second queue, and shows the first slot whose loaded and failed
 * flags are both clear. init must run before getInstance returns anything but null. listener must
 * be set before a load finishes, because AdManagerListener calls it on every result. loadAd
 * replaces the current ad, its listener files the result into adQueue, and both showAd and that
 * listener ask needsAd whether to start another request.
 */
package theme.typany.com.themepkg.ads;

import android.content.Context;
import android.util.Log;

import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.Pair;
import theme.typany.com.themepkg.ads.interstitial.AdmobInterstitialAd;
import theme.typany.com.themepkg.ads.interstitial.InterstitialAdBase;
import theme.typany.com.themepkg.ads.listener.AdEventListener;

public class AdManager {
    static final String TAG = AdManager.class.getSimpleName();

    private static AdManager instance;
    /**
     * When false, needsAd reports no need, so neither showAd nor the failure path requests more
     * ads.
     */
    public boolean enabled = true;
    public Context context;
    public AdEventListener listener;
    /**
     * Filled by AdManagerListener in order: first when empty, otherwise second, which each later
     * result overwrites.
     */
    public Pair<InterstitialAdBase, InterstitialAdBase> adQueue = new Pair<>();
    /**
     * Set when AdManagerListener makes its failure retry and never cleared, so that retry happens
     * at most once per manager.
     */
    boolean retried = false;
    private InterstitialAdBase currentAd;

    private AdManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new AdManager(context);
    }

    public static AdManager getInstance() {
        return instance;
    }

    public final void loadAd(String unitId) {
        NetworkUtil.checkNetwork();

        // For the Admob implementation, release clears the interstitial and its show flag, so a
        // replaced ad that is later queued displays nothing when shown.
        if (currentAd != null) {
            currentAd.release();
        }

        AdmobInterstitialAd ad = new AdmobInterstitialAd(context, unitId);
        currentAd = ad;
        // The listener gets both the manager and this ad so its callbacks can file this exact ad
        // into adQueue.
        currentAd.setListener(new AdManagerListener(this, ad));
        currentAd.load();
    }

    public final void showAd() {
        // After showing, loaded is set true so the same ad is not picked by a later call.
        if (adQueue.first != null && !adQueue.first.loaded && !adQueue.first.failed) {
            adQueue.first.show();
            adQueue.first.shown = true;
            adQueue.first.loaded = true;
        } else if (adQueue.second != null && !adQueue.second.loaded && !adQueue.second.failed) {
            adQueue.second.show();
            adQueue.second.shown = true;
            adQueue.second.loaded = true;
        }
        // Each call may start a new request, even one that showed nothing, whenever needsAd finds
        // no fresh ad queued.
        if (needsAd()) {
            Log.e(TAG, "need request inters ads again.");
            loadAd("ca-app-pub-0000000000000000/0000000001");
        }
    }

    /**
     * Because && binds tighter than ||, the test reads: first empty, or first marked loaded, or
     * first failed with second empty, or second marked loaded or failed. Example: first fresh and
     * second failed gives true, so another ad is requested.
     */
    final boolean needsAd() {
        if (!enabled) {
            return false;
        }
        return adQueue.first == null || adQueue.first.loaded
                || adQueue.first.failed && adQueue.second == null
                || adQueue.second.loaded || adQueue.second.failed;
    }
}
