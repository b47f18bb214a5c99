/*
 * Handles the theme-list outcome for MainActivity. Every message hides the loading animation. what
 * 0 copies the SkinItem list into mList and hands it to notifyToShowData. what 1 shows the
 * no-network panel. Any other value only hides the loading animation.
 */
package theme.typany.com.themepkg;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import theme.typany.com.themepkg.model.SkinItem;

final class OnlineThemeHandler extends Handler {
    final MainActivity activity;

    OnlineThemeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.i("ThemeApk", "received message: " + msg.what);
        activity.mLoadingView.hide();
        activity.mLoading.setVisibility(View.GONE);
        if (msg.what == 0) {
            activity.mNoNetworkLayout.setVisibility(View.GONE);
            @SuppressWarnings("unchecked")
            List<SkinItem> list = (List<SkinItem>) msg.obj;
            // The copy keeps later changes to the sender's list out of the adapter's data.
            activity.mList = new ArrayList<SkinItem>(list);
            activity.notifyToShowData(activity.mList);
        } else if (msg.what == 1) {
            activity.mNoNetworkLayout.setVisibility(View.VISIBLE);
        }

    }
}
