// Stand-in for the Android support library's RecyclerView (not served to Maven): just what this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;

/** Shows every adapter item at once (no recycling); meant to sit in a ScrollView. */
public class RecyclerView extends ViewGroup {
    private final ArrayList<ItemDecoration> itemDecorations = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private boolean inLayout;
    private final State state = new State();

    public RecyclerView(Context context) { super(context); }
    public RecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setLayoutManager(LayoutManager lm) { layoutManager = lm; if (lm != null) lm.rv = this; requestLayout(); }
    public void setHasFixedSize(boolean fixed) {}
    public LayoutManager getLayoutManager() { return layoutManager; }
    public Adapter<?> getAdapter() { return adapter; }
    public int getItemDecorationCount() { return itemDecorations.size(); }

    public void setAdapter(Adapter<?> a) {
        if (adapter != null) adapter.observers.remove(this);
        adapter = a;
        if (a != null) a.observers.add(this);
        rebuild();
    }

    public boolean isComputingLayout() { return inLayout; }

    /** Nothing to mark: decoration offsets are recomputed on every measure. */
    public void markItemDecorInsetsDirty() {}

    /** The child's adapter position, or -1. */
    public int getChildAdapterPosition(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        return p instanceof LayoutParams ? ((LayoutParams) p).pos : -1;
    }

    // Remove all children and create/bind one per adapter position.
    void rebuild() {
        removeAllViews();
        if (adapter != null) for (int i = 0; i < adapter.getItemCount(); i++) addItem(adapter, i);
        requestLayout();
        invalidate();
    }

    private <VH extends ViewHolder> void addItem(Adapter<VH> a, int pos) {
        VH h = a.onCreateViewHolder(this, a.getItemViewType(pos));
        a.onBindViewHolder(h, pos);
        View v = h.itemView;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        ViewGroup.LayoutParams p = v.getLayoutParams();
        LayoutParams lp = p == null ? generateDefaultLayoutParams()
                : checkLayoutParams(p) ? (LayoutParams) p : generateLayoutParams(p);
        lp.pos = pos;
        addViewInLayout(v, -1, lp, true);
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        inLayout = true;
        int width = MeasureSpec.getSize(widthSpec);
        int w = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int spans = layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).spanCount) : 1;
        GridLayoutManager.SpanSizeLookup lookup = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanSizeLookup : null;
        int rowTop = getPaddingTop(), rowH = 0, col = 0;
        Rect r = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            int s = lookup == null ? 1 : Math.max(1, Math.min(spans, lookup.getSpanSize(lp.pos)));
            if (col + s > spans) { rowTop += rowH; rowH = 0; col = 0; }
            Rect d = lp.deco;
            d.setEmpty();
            for (ItemDecoration dec : itemDecorations) {
                dec.getItemOffsets(r, c, this, state);
                d.left += r.left; d.top += r.top; d.right += r.right; d.bottom += r.bottom;
            }
            int x0 = col * w / spans, x1 = (col + s) * w / spans;
            int cw = Math.max(0, x1 - x0 - d.left - d.right - lp.leftMargin - lp.rightMargin);
            int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            c.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), hs);
            lp.x = getPaddingLeft() + x0 + d.left + lp.leftMargin;
            lp.y = rowTop + d.top + lp.topMargin;
            rowH = Math.max(rowH, c.getMeasuredHeight() + d.top + d.bottom + lp.topMargin + lp.bottomMargin);
            col += s;
        }
        int h = rowTop + rowH + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(h, heightSpec));
        inLayout = false;
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = (LayoutParams) c.getLayoutParams();
            c.layout(lp.x, lp.y, lp.x + c.getMeasuredWidth(), lp.y + c.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override public int computeVerticalScrollOffset() { return 0; }
    @Override public int computeHorizontalScrollOffset() { return 0; }
    @Override public int computeVerticalScrollRange() { return getHeight(); }
    @Override public int computeHorizontalScrollRange() { return getWidth(); }

    @Override protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }
    @Override protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) { return new LayoutParams(p); }
    @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    /** Child layout params carrying the adapter position and computed placement. */
    public static class LayoutParams extends MarginLayoutParams {
        int pos = -1, x, y;
        final Rect deco = new Rect();
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            if (p instanceof MarginLayoutParams) setMargins(((MarginLayoutParams) p).leftMargin, ((MarginLayoutParams) p).topMargin,
                    ((MarginLayoutParams) p).rightMargin, ((MarginLayoutParams) p).bottomMargin);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> observers = new ArrayList<>();
        public abstract int getItemCount();
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public int getItemViewType(int position) { return 0; }
        /** Rebuilds the attached RecyclerViews. */
        public final void notifyDataSetChanged() { for (RecyclerView rv : new ArrayList<>(observers)) rv.rebuild(); }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public ViewHolder(View itemView) { this.itemView = itemView; }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) { outRect.set(0, 0, 0, 0); }
    }

    public static class State {}

    public abstract static class LayoutManager {
        RecyclerView rv;
        /** Refuses to run while the RecyclerView computes a layout. */
        public void assertNotInLayoutOrScroll(String message) {
            if (rv != null && rv.isComputingLayout()) throw new IllegalStateException(message);
        }
    }
}
