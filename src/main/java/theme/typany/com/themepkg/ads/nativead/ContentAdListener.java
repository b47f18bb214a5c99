/*
 * Receives an Admob content native ad and follows the same steps as AppInstallAdListener: cancel
 * the timer, drop the ad if the loader was cancelled, otherwise store it, fill NativeAdData and
 * notify the loader's listener.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.util.Log;

import com.google.android.gms.ads.formats.NativeContentAd;

final class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener {
    final AdmobNativeAd loader;
    final NativeAdData nativeData;

    ContentAdListener(AdmobNativeAd loader, NativeAdData nativeData) {
        this.loader = loader;
        this.nativeData = nativeData;
    }

    @Override
    public final void onContentAdLoaded(NativeContentAd ad) {
        Log.i(AdmobNativeAd.TAG, "admob native=> load content ad succeed");
        loader.timer.cancel();
        if (loader.cancelled) {
            return;
        }

        loader.nativeAd = ad;
        // Passing APP_INSTALL selects the content-ad parsing branch, which leaves nativeData.type
        // at APP_INSTALL.
        AdmobNativeAd.fillNativeData(loader, loader.nativeAd, nativeData, NativeAdType.APP_INSTALL);

        loader.listener.onNativeAdLoaded(nativeData);
    }
}
