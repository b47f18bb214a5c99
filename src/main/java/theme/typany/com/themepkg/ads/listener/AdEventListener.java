/*
 * Implemented by AdManagerListener for each ad and also held as AdManager's outward listener, so
 * these events pass through two levels.
 */
package theme.typany.com.themepkg.ads.listener;

/**
 * 用于插屏广告的加载状态及广告关闭事件回调
 */
public interface AdEventListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClosed();
}
