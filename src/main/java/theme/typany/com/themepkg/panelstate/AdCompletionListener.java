package theme.typany.com.themepkg.panelstate;

import theme.typany.com.themepkg.ads.listener.AdEventListener;

/**
 * Applies the theme once the interstitial shown before it closes, or fails.
 */
final class AdCompletionListener implements AdEventListener {
    final ApplyClickListener owner;

    AdCompletionListener(ApplyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {
        // the next interstitial is kept for later
    }

    @Override
    public final void onAdFailed() {
        // Failure and close both go on to apply, so the theme is applied whether or not the ad
        // shows.
        owner.owner.startApply(owner.panel);
    }

    @Override
    public final void onAdClosed() {
        owner.owner.startApply(owner.panel);
    }
}
