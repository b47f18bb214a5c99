/*
 * Adds an empty gap in front of the first row of a RecyclerView, matching the size of the
 * ScrollAwareLayout header. The header writes verticalSpacing and horizontalSpacing during its own
 * layout. Only the first row is offset, and only along the scroll axis.
 */
package theme.typany.com.themepkg.UI;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    ScrollAwareLayout container;
    int verticalSpacing, horizontalSpacing;

    GridSpacingDecoration(final ScrollAwareLayout container) {
        this.container = container;
        // The span count is read once here; a later change to the grid's span count is not seen.
        // Without a grid manager each row holds one item.
        spanCount = container.layoutManagers.gridManager != null ? container.layoutManagers.gridManager.getSpanCount() : 1;
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For example, with spanCount 3 and verticalSpacing 116 in a vertical list, positions 0 to
        // 2 get a top offset of 116 and position 3 gets 0.
        final boolean firstRow = parent.getChildAdapterPosition(view) < spanCount;
        final int top = firstRow && container.vertical ? verticalSpacing : 0;
        final int left = firstRow && !container.vertical ? horizontalSpacing : 0;
        // In a reversed layout the first items sit at the far end, so the gap goes on the bottom
        // or right edge instead of the top or left.
        if (container.layoutManagers.isReversed()) {
            outRect.bottom = top;
            outRect.right = left;
        } else {
            outRect.top = top;
            outRect.left = left;
        }
    }
}
