// Stand-in for the Android support library's GridLayoutManager (not served to Maven): just what this app calls.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;
    /** By default every position spans 1 column. */
    SpanSizeLookup spanSizeLookup = new SpanSizeLookup() { @Override public int getSpanSize(int position) { return 1; } };

    public GridLayoutManager(Context context, int spanCount) { super(context); this.spanCount = spanCount; }

    public int getSpanCount() { return spanCount; }

    public void setSpanSizeLookup(SpanSizeLookup lookup) { spanSizeLookup = lookup; }

    public abstract static class SpanSizeLookup {
        /** Number of columns the item at position spans. */
        public abstract int getSpanSize(int position);
    }
}
