/*
 * Implemented by NativeAdCallback; NativeAdListener's failure handler never calls it, so only
 * success arrives here.
 */
package theme.typany.com.themepkg.ads.listener;

import theme.typany.com.themepkg.ads.nativead.NativeAdData;

/**
 * 用于原生广告加载完成回调
 */
public interface NativeAdLoadListener {
    void onNativeAdLoaded(NativeAdData nativeAd);
}
