/*
 * A header layout that sits over a RecyclerView and moves with it. On layout it writes its size
 * plus margins into the list's spacing decoration, so the first row starts after the header. It
 * then hides itself once the first item has scrolled away, and otherwise shifts itself by the
 * list's scroll. Touches the list would intercept are recorded and passed on to the list,
 * corrected by how far the header has moved. When enabled is true, recyclerHolder and
 * layoutManagers must not be null.
 */
package theme.typany.com.themepkg.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class ScrollAwareLayout extends RelativeLayout {
    LayoutManagerHolder layoutManagers;
    private RecyclerHolder recyclerHolder;
    private boolean enabled;
    boolean vertical;

    private boolean hidden, intercepting;
    private int downScroll;
    private int visibility;

    private int getScrollRemaining() {
        RecyclerHolder h = recyclerHolder;
        // When the list is not reversed, range stays 0, so the result is minus the scroll offset:
        // an offset of 120 gives -120, shifting the header back 120 px.
        final int scrolled = vertical ? h.recyclerView.computeVerticalScrollOffset() : h.recyclerView.computeHorizontalScrollOffset();
        // For a reversed list the range is the scroll range less the visible size: a range of 2000
        // with a height of 800 gives 1200, and an offset of 1000 leaves 200.
        final int range = layoutManagers.isReversed() ?
                vertical ? h.recyclerView.computeVerticalScrollRange() - h.recyclerView.getHeight() : h.recyclerView.computeHorizontalScrollRange() - h.recyclerView.getWidth() : 0;
        return range - scrolled;
    }

    @Override
    public final void setVisibility(final int visibility) {
        // The requested visibility is kept separately from the applied one, so getVisibility
        // reports the caller's value even while the header is forced invisible.
        this.visibility = visibility;
        if (!hidden) super.setVisibility(this.visibility);
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }

    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // All the work below runs only when the bounds changed and the header is enabled;
        // otherwise the layout is the plain RelativeLayout one.
        if (changed && enabled) {
            int vMargin = 0, hMargin = 0;
            if (this.getLayoutParams() instanceof MarginLayoutParams) {
                final MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
                vMargin = params.topMargin + params.bottomMargin;
                hMargin = params.leftMargin + params.rightMargin;
            }
            final RecyclerHolder holder = recyclerHolder;
            // A 100 px tall header with 8 px top and bottom margins gives a vertical spacing of
            // 116.
            final int height = vMargin + this.getHeight();
            final int width = hMargin + this.getWidth();
            if (holder.decoration != null) {
                holder.decoration.verticalSpacing = height;
                holder.decoration.horizontalSpacing = width;
                // Posting delays the offset update until after this layout pass, because
                // DecorationInvalidator does nothing while the list is computing a layout.
                holder.recyclerView.post(new DecorationInvalidator(holder));
            }
            // hidden while the list has items and its first item is not the first visible one
            final boolean hasItems = recyclerHolder.recyclerView.getAdapter() != null
                    && recyclerHolder.recyclerView.getAdapter().getItemCount() != 0;
            final boolean atFirstItem = layoutManagers.linearManager != null
                    ? layoutManagers.linearManager.findFirstVisibleItemPosition() == 0
                    : layoutManagers.gridManager != null && layoutManagers.gridManager.findFirstVisibleItemPosition() == 0;
            hidden = hasItems && !atFirstItem;
            // super.setVisibility is called directly so that the hidden state is not stored as the
            // requested visibility.
            super.setVisibility(hidden ? View.INVISIBLE : visibility);
            if (!hidden) {
                // The translation is updated only while the header is shown; a hidden header keeps
                // its last translation.
                final int remaining = getScrollRemaining();
                if (vertical) this.setTranslationY(remaining);
                else this.setTranslationX(remaining);
            }
        }
    }

    public ScrollAwareLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent evt) {
        // The list decides whether a drag has started, so the header takes the gesture exactly
        // when the list would have taken it.
        intercepting = enabled && recyclerHolder.recyclerView.onInterceptTouchEvent(evt);
        // The remaining scroll is recorded on each intercepted move, and onTouchEvent measures
        // later header movement against it.
        if (intercepting && evt.getAction() == MotionEvent.ACTION_MOVE) downScroll = getScrollRemaining();
        return intercepting || super.onInterceptTouchEvent(evt);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent evt) {
        if (intercepting) {
            // the header has moved with the list since the drag began: hand the event on where the list would see it
            final int moved = downScroll - getScrollRemaining();
            // For a vertical list with downScroll -50 and a current value of -80, moved is 30, so
            // the event's y is reduced by 30 before it reaches the list.
            final MotionEvent listEvent = MotionEvent.obtain(evt.getDownTime(), evt.getEventTime(), evt.getAction(),
                    evt.getX() - (vertical ? 0 : moved), evt.getY() - (vertical ? moved : 0), evt.getMetaState());
            recyclerHolder.recyclerView.onTouchEvent(listEvent);
            // The copy comes from MotionEvent.obtain, so it is recycled here once the list has
            // handled it.
            listEvent.recycle();
            return true;
        }
        return super.onTouchEvent(evt);
    }
}
