/*
 * Turns Admob banner events into loadState updates, analytics actions sent through
 * RequestPersister, and calls to the owning BannerAd's callbacks. Both callback fields are checked
 * for null, so either may be left unset.
 */
package theme.typany.com.themepkg.ads;

import com.google.android.gms.ads.AdListener;

import theme.typany.com.themepkg.Utils.ActionType;
import theme.typany.com.themepkg.Utils.RequestPersister;

final class BannerAdListener extends AdListener {
    final BannerAd bannerAd;

    BannerAdListener(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        if (bannerAd.closedCallback != null) {
            bannerAd.closedCallback.onDismissed();
        }
    }

    @Override
    public final void onAdLoaded() {
        // Set before the callback runs, so onLoaded already sees state 2.
        bannerAd.loadState = 2;
        RequestPersister.getInstance().sendAction(ActionType.BANNER_LOADED);
        if (bannerAd.loadedCallback != null) {
            bannerAd.loadedCallback.onLoaded();
        }
    }

    /**
     * A failure still calls onLoaded and then onDismissed, so a caller waiting on either hears
     * that loading ended; loadState 3 is what separates this case from success.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        bannerAd.loadState = 3;
        RequestPersister.getInstance().sendAction(ActionType.BANNER_LOAD_FAILED);
        if (bannerAd.loadedCallback != null) {
            bannerAd.loadedCallback.onLoaded();
        }
        if (bannerAd.closedCallback != null) {
            bannerAd.closedCallback.onDismissed();
        }
    }

    @Override
    public final void onAdOpened() {
        RequestPersister.getInstance().sendAction(ActionType.BANNER_OPENED);
        super.onAdOpened();
    }
}
