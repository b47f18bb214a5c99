// Stand-in for the Android support library's GridLayoutManager (not served to Maven): just what this app calls.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;
    /** Span size lookup; by default every position spans 1 column. */
    public cs g = new cs() { @Override public int a(int position) { return 1; } };

    public GridLayoutManager(Context context, int spanCount) { super(context); this.spanCount = spanCount; }

    public int getSpanCount() { return spanCount; }
}
