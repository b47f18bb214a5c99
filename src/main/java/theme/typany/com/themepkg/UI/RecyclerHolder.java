/*
 * Pairs the RecyclerView with its spacing decoration, so ScrollAwareLayout can update the spacing
 * and post a DecorationInvalidator for both.
 */
package theme.typany.com.themepkg.UI;

import android.support.v7.widget.RecyclerView;

final class RecyclerHolder {
    RecyclerView recyclerView;
    GridSpacingDecoration decoration;
}
