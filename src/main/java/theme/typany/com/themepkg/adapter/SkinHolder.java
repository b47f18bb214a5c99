package theme.typany.com.themepkg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import theme.typany.u1001008613.R;

/**
 * A suggested theme's card: its preview and title (none for the header).
 */
final class SkinHolder extends RecyclerView.ViewHolder {
    final ImageView preview;
    final TextView title;

    SkinHolder(View itemView) {
        super(itemView);
        // For the header view these lookups can return null. The adapter never binds position 0,
        // so they are not used there.
        preview = (ImageView) itemView.findViewById(R.id.iv_skin);
        title = (TextView) itemView.findViewById(R.id.skin_title);
    }
}
