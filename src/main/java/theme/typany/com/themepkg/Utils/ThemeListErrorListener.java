/*
 * When the theme list request fails, tells the waiting UI through its Handler with message what=1,
 * passing whatever theme list the shared state already holds.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ThemeListErrorListener implements Response.ErrorListener {

    final ThemeListState owner;

    public ThemeListErrorListener(ThemeListState owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The Handler is weakly held, so it may have been collected. In that case nothing is sent.
        Handler handler = owner.handler.get();
        if(handler != null) {
            // owner.themes may be null if no list has been loaded yet.
            handler.sendMessage(handler.obtainMessage(1, owner.themes));
        }

    }

}
