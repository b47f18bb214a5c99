/*
 * RecyclerView adapter with one fixed header followed by one card per suggested theme, where each
 * position after 0 maps to themes index position minus 1. The owner sets headerView and themes
 * before the list binds, and each card's click listener reads activityRef.
 */
package theme.typany.com.themepkg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import theme.typany.com.themepkg.MainActivity;
import theme.typany.com.themepkg.model.SkinItem;
import theme.typany.u1001008613.R;

/**
 * The header (this theme and its panel) at position 0, then the suggested themes.
 */
public final class SuggestSkinAdapter extends RecyclerView.Adapter<SkinHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SKIN = 1;

    public View headerView;
    public List<SkinItem> themes;
    public WeakReference<MainActivity> activityRef;

    @Override
    public final int getItemCount() {
        // The header always counts, so a null or empty list gives 1 and three themes give 4.
        return 1 + (themes == null ? 0 : themes.size());
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_SKIN;
    }

    @Override
    public final SkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the single supplied view instead of inflating a new one.
            return new SkinHolder(headerView);
        }
        return new SkinHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, parent, false));
    }

    @Override
    public final void onBindViewHolder(SkinHolder holder, int position) {
        if (position == 0) {
            // The header receives no data from this adapter.
            return;
        }
        // Position 3 shows themes.get(2); a new listener is set on every bind, so a recycled card
        // opens the theme it now shows.
        SkinItem item = themes.get(position - 1);
        holder.title.setText(item.title);
        ImageLoader.getInstance().displayImage(item.previewUrl, holder.preview);
        holder.itemView.setOnClickListener(new SkinClickListener(this, item));
    }
}
