/*
 * Handles the format-independent events of an Admob native request: a load failure is only logged
 * and stops the loader's timer, nothing is reported to the loader's listener, and open and close
 * are ignored.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class NativeAdListener extends AdListener {
    final AdmobNativeAd loader;

    NativeAdListener(AdmobNativeAd loader) {
        this.loader = loader;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Log.i(AdmobNativeAd.TAG, "admob native=> load ads failed: " + errorCode);
        loader.timer.cancel();
    }

    @Override
    public final void onAdOpened() {}

    @Override
    public final void onAdClosed() {}
}
