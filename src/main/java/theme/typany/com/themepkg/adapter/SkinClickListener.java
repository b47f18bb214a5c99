/*
 * Click handler that opens the store page of a suggested theme, using the item's id as the package
 * name and allowing the web page as a fallback.
 */
package theme.typany.com.themepkg.adapter;

import android.view.View;

import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.model.SkinItem;

/**
 * Opens a suggested theme's store page.
 */
final class SkinClickListener implements View.OnClickListener {
    final SuggestSkinAdapter owner;
    final SkinItem item;

    SkinClickListener(SuggestSkinAdapter owner, SkinItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The adapter holds the activity weakly; once it has been collected the click does
        // nothing.
        MainActivity activity = owner.activityRef.get();
        if (activity != null) {
            NetworkUtil.openAppStore(activity, item.id, true);
        }
    }
}
