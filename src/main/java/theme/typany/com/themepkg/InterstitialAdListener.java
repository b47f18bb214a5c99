/*
 * Handles interstitial ad events for InterstitialAdActivity. A loaded ad hides the image, releases
 * the timer and is shown once. A failure before any ad is showing, or any close, moves to the next
 * page.
 */
package theme.typany.com.themepkg;

import android.util.Log;
import android.view.View;

import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.com.themepkg.ads.listener.AdEventListener;

final class InterstitialAdListener implements AdEventListener {
    final InterstitialAdActivity activity;

    InterstitialAdListener(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {

        if(activity.imageView != null)
            activity.imageView.setVisibility(View.GONE);
        activity.releaseTimer();
        // isAdsShowing keeps the ad from being shown twice, and it stops onAdFailed from leaving
        // the page while an ad is up.
        if(!activity.isAdsShowing) {
            Log.i(InterstitialAdActivity.TAG, "show inters ads at activity: ");
            AdManager.getInstance().showAd();
            activity.isAdsShowing = true;
        }
    }

    @Override
    public final void onAdFailed() {
        Log.i(InterstitialAdActivity.TAG, "ads returned error before goto next page.");
        if(!activity.isAdsShowing)//failed to show ads.
            activity.goToNextPage();
    }

    @Override
    public final void onAdClosed() {
        Log.i(InterstitialAdActivity.TAG, "ads dismissed before goto next page.");
        activity.goToNextPage();
    }
}
