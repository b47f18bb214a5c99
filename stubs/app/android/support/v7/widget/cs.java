// Stand-in for the Android support library's GridLayoutManager.SpanSizeLookup (not served to Maven).
package android.support.v7.widget;

public abstract class cs {
    /** Number of columns the item at position spans. */
    public abstract int a(int position);
}
