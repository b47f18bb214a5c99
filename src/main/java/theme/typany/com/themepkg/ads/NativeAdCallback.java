/*
 * Stores a loaded native ad's data together with the loader that produced it in NativeAdManager,
 * so the manager holds both the data and the loader whose bindView and destroy apply to it.
 */
package theme.typany.com.themepkg.ads;

import theme.typany.com.themepkg.ads.listener.NativeAdLoadListener;
import theme.typany.com.themepkg.ads.nativead.AdmobNativeAd;
import theme.typany.com.themepkg.ads.nativead.NativeAdData;

public final class NativeAdCallback implements NativeAdLoadListener {
    final NativeAdManager manager;
    final AdmobNativeAd loader;

    public NativeAdCallback(NativeAdManager manager, AdmobNativeAd loader) {
        this.manager = manager;
        this.loader = loader;
    }

    @Override
    public final void onNativeAdLoaded(NativeAdData nativeData) {
        // Each load replaces the previously stored data and loader.
        this.manager.nativeAd = nativeData;
        this.manager.nativeAdBinder = this.loader;
    }
}
