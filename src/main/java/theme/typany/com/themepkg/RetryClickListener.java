/*
 * Retry button handler: it sends a fresh theme-list request, then swaps the no-network panel for
 * the loading animation until OnlineThemeHandler replies.
 */
package theme.typany.com.themepkg;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final MainActivity activity;

    RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.requestOnlineTheme();
        activity.mNoNetworkLayout.setVisibility(View.GONE);
        activity.showLoadingAnim();
    }
}
