/*
 * Makes a RecyclerView recompute its item decoration offsets and lay out again, so spacing that
 * ScrollAwareLayout writes into a GridSpacingDecoration takes effect.
 */
package theme.typany.com.themepkg.UI;

import android.support.v7.widget.RecyclerView;

final class DecorationInvalidator implements Runnable {
    final RecyclerHolder holder;

    DecorationInvalidator(final RecyclerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        final RecyclerHolder h = this.holder;
        // Nothing happens while the list is computing a layout or has no decorations, so new
        // spacing values only apply at a later layout.
        if (!h.recyclerView.isComputingLayout() && h.recyclerView.getItemDecorationCount() != 0) {
            final RecyclerView r = h.recyclerView;
            // RecyclerView's layout manager throws IllegalStateException here if a scroll or
            // layout is in progress, rather than marking insets dirty in the middle of one.
            if (r.getLayoutManager() != null) r.getLayoutManager().assertNotInLayoutOrScroll("Cannot invalidate item decorations during a scroll or layout");
            r.markItemDecorInsetsDirty();
            r.requestLayout();
        }
    }
}
