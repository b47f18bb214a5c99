package theme.typany.com.themepkg;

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
                activity.adView.removeAllViews();
                AdView adView = activity.mAdMobMgr.adView;
                android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.adView.addView(adView, params);
                activity.adView.setVisibility(android.view.View.VISIBLE);
                activity.isAdsShow = true;
            }
		}
	}
}
