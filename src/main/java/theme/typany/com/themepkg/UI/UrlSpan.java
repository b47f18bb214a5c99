/*
 * A clickable text span that draws without an underline and opens its URL in WebViewActivity under
 * the "uri" extra.
 */
package theme.typany.com.themepkg.UI;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import theme.typany.com.themepkg.MainActivity;

public class UrlSpan extends ClickableSpan {
    String url;
    /**
     * SpanTouchHandler sets this on press and clears it when the finger leaves, and opens the link
     * only while it is true.
     */
    boolean selected;

    public UrlSpan(String url) {
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The parent call applies the link color and underline, and the underline is then turned
        // back off.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        try {
            // Any failure to start the activity is printed and swallowed, so a click cannot crash
            // the caller.
            Intent intent = new Intent(MainActivity.mContext, WebViewActivity.class);
            intent.putExtra("uri", url);
            MainActivity.mContext.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
