/*
 * Share button handler that passes the global NetworkUtil.appId to MainActivity.ShareTheme, which
 * disables the button and opens a share chooser.
 */
package theme.typany.com.themepkg;

import android.view.View;

import theme.typany.com.themepkg.Utils.NetworkUtil;

final class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String id = NetworkUtil.appId;
        activity.ShareTheme(id);
    }
}
