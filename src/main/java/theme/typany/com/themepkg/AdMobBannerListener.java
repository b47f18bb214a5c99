/*
 * Moves a loaded banner view from the BannerAd manager into the activity's adView container and
 * makes that container visible. This happens only when the container exists and the manager
 * reports load state 2; it also sets isAdsShow.
 */
package theme.typany.com.themepkg;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import theme.typany.com.themepkg.ads.BannerAdLoadedCallback;

final class AdMobBannerListener implements BannerAdLoadedCallback {

    final MainActivity activity;

    AdMobBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded() {
		if (activity.adView != null) {
            // 2 means the banner has finished loading
            if (activity.mAdMobMgr.loadState == 2) {
                // Clearing first leaves one banner in the container even if onLoaded fires more
                // than once.
                activity.adView.removeAllViews();
                AdView adView = activity.mAdMobMgr.adView;
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.adView.addView(adView, params);
                activity.adView.setVisibility(View.VISIBLE);
                activity.isAdsShow = true;
            }
		}
	}
}
