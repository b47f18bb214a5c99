/*
 * Receives an Admob app-install native ad for one request and cancels the loader's timer. Unless
 * the loader was cancelled, it then stores the ad, fills the request's NativeAdData and passes
 * that data to the loader's listener.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.util.Log;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

final class AppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final AdmobNativeAd loader;
    final NativeAdData nativeData;

    AppInstallAdListener(AdmobNativeAd loader, NativeAdData nativeData) {
        this.loader = loader;
        this.nativeData = nativeData;
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        Log.i(AdmobNativeAd.TAG, "admob native=> load app install ad succeed");
        // The timer is cancelled before the cancelled check, so it stops even when the result is
        // then dropped.
        loader.timer.cancel();
        if (loader.cancelled) {
            return;
        }

        loader.nativeAd = ad;
        // Passing CONTENT selects the install-ad parsing branch in fillNativeData.
        AdmobNativeAd.fillNativeData(loader, loader.nativeAd, nativeData, NativeAdType.CONTENT);

        Log.i(AdmobNativeAd.TAG, "admob native=> load app install ad succeed with title: " + nativeData.headline);
        loader.listener.onNativeAdLoaded(nativeData);
    }
}
