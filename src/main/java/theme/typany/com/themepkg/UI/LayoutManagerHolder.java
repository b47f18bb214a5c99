/*
 * Holds the list's layout manager, either linear or grid, so the header and decoration classes can
 * ask whether the list is laid out in reverse.
 */
package theme.typany.com.themepkg.UI;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

final class LayoutManagerHolder {
    LinearLayoutManager linearManager;
    GridLayoutManager gridManager;

    public final boolean isReversed() {
        // The linear manager is checked first; with neither manager set the list counts as not
        // reversed.
        return linearManager != null ? linearManager.getReverseLayout() : gridManager != null ? gridManager.getReverseLayout() : false;
    }
}
