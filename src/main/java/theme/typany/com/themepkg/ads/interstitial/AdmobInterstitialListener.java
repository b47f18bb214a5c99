/*
 * Relays Admob interstitial events for one AdmobInterstitialAd. Every event is first reported as
 * an action through RequestPersister, and load, close and failure are then passed on to the ad's
 * AdEventListener. That listener must be set before load, because these callbacks call it without
 * a null check.
 */
package theme.typany.com.themepkg.ads.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.RequestPersister;

/**
 * 实现广告加载成功，失败回调及广告播放完毕回调
 */
final class AdmobInterstitialListener extends AdListener {
    final AdmobInterstitialAd ad;

    AdmobInterstitialListener(AdmobInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onAdLoaded() {
        RequestPersister.getInstance().sendAction(ActionType.INTERSTITIAL_LOADED);
        ad.listener.onAdLoaded();
        Log.i(AdmobInterstitialAd.TAG, "admob ads loaded.");
    }

    @Override
    public final void onAdClosed() {
        RequestPersister.getInstance().sendAction(ActionType.INTERSTITIAL_CLOSED);
        ad.listener.onAdClosed();
        Log.i(AdmobInterstitialAd.TAG, "admob ads dismissed.");
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        RequestPersister.getInstance().sendAction(ActionType.INTERSTITIAL_LOAD_FAILED);
        // The error code reaches only the log; AdEventListener.onAdFailed takes no argument.
        ad.listener.onAdFailed();
        Log.i(AdmobInterstitialAd.TAG, "admob ads load fail: " + errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        RequestPersister.getInstance().sendAction(ActionType.INTERSTITIAL_LEFT_APP);
        super.onAdLeftApplication();
    }

    @Override
    public final void onAdOpened() {
        RequestPersister.getInstance().sendAction(ActionType.INTERSTITIAL_OPENED);
        super.onAdOpened();
    }
}
