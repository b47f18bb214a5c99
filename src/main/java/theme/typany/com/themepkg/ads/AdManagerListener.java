/*
 * Adapts one interstitial's load results to AdManager. Each result is stored in the manager's
 * two-slot queue, and load and close events are forwarded to the manager's listener. On failure it
 * marks the ad failed and reports an overall failure only when both slots hold failed ads. needsAd
 * then decides whether to issue the single retry request.
 */
package theme.typany.com.themepkg.ads;

import android.util.Log;

import theme.typany.com.themepkg.ads.interstitial.InterstitialAdBase;
import theme.typany.com.themepkg.ads.listener.AdEventListener;

/**
 * 实现广告加载成功，失败回调及广告播放完毕回调
 */
final class AdManagerListener implements AdEventListener {
    private InterstitialAdBase ad;
    final AdManager manager;

    public AdManagerListener(AdManager manager, InterstitialAdBase ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public final void onAdLoaded() {
        // Fills first when empty, otherwise second; a later result overwrites second.
        if (this.manager.adQueue.first == null) {
            this.manager.adQueue.first = this.ad;
        } else {
            this.manager.adQueue.second = this.ad;
        }
        this.manager.listener.onAdLoaded();
    }

    @Override
    public final void onAdFailed() {
        Log.e("InterstitialAdActivity", "current ads failed: " + this.ad.getName());
        // Marked before queuing so the both-failed check and needsAd below see this ad as failed.
        this.ad.failed = true;
        if (this.manager.adQueue.first == null) {
            this.manager.adQueue.first = this.ad;
        } else {
            this.manager.adQueue.second = this.ad;
        }
        // Example: first failed earlier, this failure lands in second, both flags are true, so the
        // manager's listener hears onAdFailed.
        if (this.manager.adQueue.first != null && this.manager.adQueue.second != null && this.manager.adQueue.first.failed && this.manager.adQueue.second.failed) {
            this.manager.listener.onAdFailed();
        }
        if (this.manager.needsAd()) {
            // retried is never cleared here, so this retry request is sent at most once per
            // manager.
            if (!this.manager.retried) {
                Log.e(AdManager.TAG, "request ads all failed at first time, request again");
                this.manager.retried = true;
                this.manager.loadAd("ca-app-pub-0000000000000000/0000000002");
            }
        }
    }

    @Override
    public final void onAdClosed() {
        this.manager.listener.onAdClosed();
    }
}
