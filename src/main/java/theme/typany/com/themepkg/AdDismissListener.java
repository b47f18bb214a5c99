/*
 * Clears the activity's isAdsShow flag when the banner reports that it was closed, so later code
 * sees no banner showing.
 */
package theme.typany.com.themepkg;

import theme.typany.com.themepkg.ads.BannerAdClosedCallback;

final class AdDismissListener implements BannerAdClosedCallback {
    final MainActivity activity;

    AdDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
		activity.isAdsShow = false;
	}
}
