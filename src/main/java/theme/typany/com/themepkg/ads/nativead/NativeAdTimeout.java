/*
 * CountDownTimer tied to an AdmobNativeAd whose total and tick interval are both 5000 ms; both
 * callbacks are empty, so ticking or finishing has no effect.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.os.CountDownTimer;

final class NativeAdTimeout extends CountDownTimer {

    final AdmobNativeAd loader;

    NativeAdTimeout(AdmobNativeAd loader) {
        super(5000, 5000);
        this.loader = loader;
    }

    @Override
    public final void onTick(long millisUntilFinished) {}

    @Override
    public final void onFinish() {}
}
