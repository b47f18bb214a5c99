// Stand-in for the Android support library's LinearLayoutManager (not served to Maven): just what this app calls.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /** Reversed layout (not honoured by the stand-in RecyclerView). */
    boolean reverseLayout;

    public LinearLayoutManager(Context context) {}

    public boolean getReverseLayout() { return reverseLayout; }

    /** All children are shown, so 0, or -1 when empty. */
    public int findFirstVisibleItemPosition() { return rv != null && rv.getChildCount() > 0 ? 0 : -1; }
}
