/*
 * Runs the activity's deferred setup on the UI thread: the user agreement text, then platform ad
 * preparation, then banner loading.
 */
package theme.typany.com.themepkg;

import theme.typany.com.themepkg.Utils.NetworkUtil;

final class InitUiRunnable implements Runnable {
    final MainActivity activity;

    InitUiRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.initUserAgreement();
        NetworkUtil.prepareAds();//init platform ads.
        activity.loadAdMobBannerAds();
    }
}
