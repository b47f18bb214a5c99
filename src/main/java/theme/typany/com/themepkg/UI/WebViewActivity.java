/*
 * Shows the URL from the "uri" extra in a full-screen WebView, which is destroyed with the
 * activity. Back first steps through the page history, but at most once every 2000 ms.
 */
package theme.typany.com.themepkg.UI;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    private WebView webView;
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("uri");
        // The WebView is built from the application context, not this activity.
        webView = new WebView(getApplicationContext());
        try {
            // From KitKat on, the view is rendered with a software layer; any exception from that
            // call is ignored and loading goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception ex) {
        }
        webView.loadUrl(url);
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // For example, on a page with history, two back presses 500 ms apart go back once and then
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis();
            webView.goBack();
            ret = true;
        }

        // super.onKeyDown runs only when the key was not handled above.
        return ret || super.onKeyDown(keyCode, event);
    }
}
