/*
 * Callback run when a banner finishes loading, and also when it fails to load.
 */
package theme.typany.com.themepkg.ads;

public interface BannerAdLoadedCallback {
    void onLoaded();
}
