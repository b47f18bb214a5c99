/*
 * Callback the banner's listener invokes when the banner closes or fails to load.
 */
package theme.typany.com.themepkg.ads;

public interface BannerAdClosedCallback {
    void onDismissed();
}
