/*
 * Span sizes for MainActivity's two-column theme grid. With two spans, items 1 and 2 share one
 * row, and items 3 and 4 share the next.
 */
package theme.typany.com.themepkg;

import android.support.v7.widget.GridLayoutManager;

final class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MainActivity activity;

    ThemeSpanSizeLookup(MainActivity activity) {
        this.activity = activity;
    }

    // the header at position 0 spans both columns
    @Override
    public final int getSpanSize(int position) {
        if (position == 0) {
            return 2;
        } else
            return 1;
    }
}
