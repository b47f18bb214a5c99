/*
 * Runnable that logs the network-unavailable case and moves InterstitialAdActivity to its next
 * page without waiting for an ad.
 */
package theme.typany.com.themepkg;

import android.util.Log;

final class NoNetworkNextPageTask implements Runnable {
    final InterstitialAdActivity activity;

    NoNetworkNextPageTask(InterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.i(InterstitialAdActivity.TAG, "network unabailable before goto next page.");
        activity.goToNextPage();
    }
}
