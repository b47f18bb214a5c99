/*
 * Robolectric tests of MainActivity's share button and of its user-agreement link. The share test
 * follows the click to a chooser that wraps a plain-text send intent with the store link, and
 * waits for a share event with b15 set to 1 in the base class's store. It also checks that the
 * button stays disabled until the activity pauses and resumes. The link tests send touches at
 * character offsets straight to the agreement TextView's movement method. A press and release on
 * the link opens WebViewActivity with the privacy URL, and touches off the link start nothing. In
 * that page, Back steps through the WebView's history before it finishes.
 */
package theme.typany.com.themepkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import theme.typany.com.themepkg.UI.UrlSpan;
import theme.typany.com.themepkg.UI.WebViewActivity;
import theme.typany.u1001008613.R;

public class ShareTest extends AppTestBase {

    /** MainActivity, with the storage permission it asks for already granted. */
    private static ActivityController<MainActivity> open() {
        // The grant is made on the shared application before setup, so MainActivity already holds
        // the permission while it is created and resumed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void shareOpensChooserWithStoreLinkPingsAndWaitsForResume() throws Exception {
        ActivityController<MainActivity> controller = open();
        MainActivity main = controller.get();
        View share = main.findViewById(R.id.share);
        share.performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getText(R.string.share) + "https://play.google.com/store/apps/details?id="
                + "theme.typany.u1001008613&referrer=tapk_share", send.getStringExtra(Intent.EXTRA_TEXT));
        // This is checked before the pause and resume below, which is the step that turns the
        // button back on.
        assertFalse(share.isEnabled());
        // The ping is sent asynchronously, so the test polls the store until an event with b15
        // equal to 1 arrives, rather than asserting right away.
        waitFor(() -> store.events.stream().anyMatch(e -> "1".equals(e.get("b15"))));

        controller.pause().resume();
        assertTrue(share.isEnabled());
    }

    private static TextView agreement(Activity main) {
        return (TextView) main.findViewById(R.id.wizard_user_agreement);
    }

    /** A touch at the middle of the character at offset. */
    private static void touch(TextView view, int action, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is the midpoint between the left edges of this character and the next one, shifted by
        // padding into view coordinates. For example, edges at 40 and 50 with padding 8 give 53.
        // offset + 1 must still fall within the text.
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + view.getTotalPaddingLeft();
        // y is the middle of the character's line, shifted by the top padding in the same way.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        // The event goes directly to the movement method and not through view dispatch, so only
        // the link-handling logic sees the touch.
        view.getMovementMethod().onTouchEvent(view, (Spannable) view.getText(), MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void back(Activity activity) {
        // An Activity acts on Back at key up after a tracked key down, so both halves are
        // dispatched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void agreementLinkOpensPrivacyPageWhereBackGoesBackInHistory() throws Exception {
        MainActivity main = open().get();
        TextView view = agreement(main);
        Spannable text = (Spannable) view.getText();
        String prompt = main.getString(R.string.wizard_read_user_agreement);
        String link = main.getString(R.string.wizard_user_agreement);
        assertEquals(prompt + link, text.toString());
        // Offset 0 lies in the prompt, which is drawn in grey 136,136,136. The link is drawn in
        // blue.
        assertEquals(Color.rgb(136, 136, 136), text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // mid lands inside the link. For example, a 20-character prompt and a 14-character link
        // give mid = 20 + 7 = 27.
        int mid = prompt.length() + link.length() / 2;
        assertEquals(Color.rgb(52, 157, 255), text.getSpans(mid, mid, ForegroundColorSpan.class)[0].getForegroundColor());
        // The UrlSpan begins exactly where the prompt ends, so only the link text can be tapped.
        assertEquals(prompt.length(), text.getSpanStart(text.getSpans(mid, mid, UrlSpan.class)[0]));

        touch(view, MotionEvent.ACTION_DOWN, mid);
        touch(view, MotionEvent.ACTION_UP, mid);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // The WebView is found as the first child of the activity's content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.privacy_url), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(web.getUrl());      // the shadow keeps no history of its own
        // With the current page plus a.html and b.html, the history holds three entries, so one
        // Back lands on a.html.
        shadowOf(web).pushEntryToHistory("http://www.typany.example/a.html");
        shadowOf(web).pushEntryToHistory("http://www.typany.example/b.html");
        back(page);
        assertEquals("http://www.typany.example/a.html", web.getUrl());
        assertFalse(page.isFinishing());
        back(page);                                          // a second Back within two seconds leaves
        assertTrue(page.isFinishing());
    }

    @Test
    public void touchesOffTheLinkOpenNothing() throws Exception {
        MainActivity main = open().get();
        TextView view = agreement(main);
        // Three characters into the link, clear of its first edge.
        int link = main.getString(R.string.wizard_read_user_agreement).length() + 3;
        touch(view, MotionEvent.ACTION_DOWN, 3);             // on the grey prompt
        touch(view, MotionEvent.ACTION_UP, 3);
        touch(view, MotionEvent.ACTION_DOWN, link);          // pressed on the link, let go off it
        touch(view, MotionEvent.ACTION_UP, 3);
        // Neither the press and release on the grey text nor a release away from the pressed link
        // starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
