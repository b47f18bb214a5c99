/*
 * Handles touches on text containing UrlSpan links. A press on a link selects its text and marks
 * it, moving off the link clears this, and releasing on the same marked link opens WebViewActivity
 * with its URL. findSpanAt maps a touch point to a character offset and returns the UrlSpan there,
 * if any.
 */
package theme.typany.com.themepkg.UI;

import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import theme.typany.com.themepkg.MainActivity;

public final class SpanTouchHandler extends LinkMovementMethod {
    /**
     * The link pressed by the current gesture, or null when the press started off a link or the
     * finger has left it.
     */
    private UrlSpan activeSpan;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activeSpan = findSpanAt(widget, buffer, event);
            if (activeSpan != null) {
                activeSpan.selected = true;
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            UrlSpan span = findSpanAt(widget, buffer, event);
            // Leaving the pressed link ends the gesture for it; sliding back onto the link does
            // not mark it again.
            if (activeSpan != null && span != activeSpan) {
                activeSpan.selected = false;
                activeSpan = null;
                Selection.removeSelection(buffer);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            UrlSpan span = findSpanAt(widget, buffer, event);
            // Releasing on the pressed link, or releasing when no link was pressed, ends here.
            if (activeSpan == null || span == activeSpan) {
                if (activeSpan != null && span == activeSpan && span.selected) {
                    Intent intent = new Intent(MainActivity.mContext, WebViewActivity.class);
                    intent.putExtra("uri", span.url);
                    MainActivity.mContext.startActivity(intent);
                }
                // This return skips the reset below, so after a tap activeSpan and the selection
                // stay set until a later event clears them.
                return true;
            } else {
                // Releasing on a different link than the one pressed only unmarks the pressed one.
                activeSpan.selected = false;
            }
            activeSpan = null;
            Selection.removeSelection(buffer);
        } else {
            if (activeSpan != null) {
                activeSpan.selected = false;
                // Any other action, such as ACTION_CANCEL, is passed to LinkMovementMethod only
                // when a link was pressed, and then the state is reset.
                super.onTouchEvent(widget, buffer, event);
            }
            activeSpan = null;
            Selection.removeSelection(buffer);
        }

        return true;
    }

    private static UrlSpan findSpanAt(TextView w, final Spannable spannable, final MotionEvent evt) {
        int x = (int) evt.getX();
        int y = (int) evt.getY();
        // The touch point is moved from view coordinates into the text layout's coordinates by
        // removing the padding and adding the scroll.
        x -= w.getTotalPaddingLeft();
        y -= w.getTotalPaddingTop();

        x += w.getScrollX();
        y += w.getScrollY();

        Layout layout = w.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        int textLength = layout.getLineEnd(line);
        UrlSpan[] link = spannable.getSpans(off, off, UrlSpan.class);
        UrlSpan foundUrlSpan = null;
        // A hit also needs off below lineEnd - 1: for a line ending at offset 20, offsets 19 and
        // 20 return null even if a span covers them. If several spans overlap, the first one
        // returned is used.
        if (link.length > 0 && off < textLength - 1) {
            foundUrlSpan = link[0];
        }
        return foundUrlSpan;
    }
}
