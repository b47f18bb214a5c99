/*
 * On a parsed theme list, replaces the shared list and posts it to the UI Handler with what=0. If
 * an exception occurs along the way, it posts what=1 instead, mirroring ThemeListErrorListener.
 */
package theme.typany.com.themepkg.Utils;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;

import java.util.List;

import theme.typany.com.themepkg.model.SkinItem;

public final class ThemeListSuccessListener implements Response.Listener {

    final ThemeListState owner;

    public ThemeListSuccessListener(ThemeListState owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        List<SkinItem> result = (List<SkinItem>) response;
        Handler handler = null;
        try {
            // clear the previous list before replacing it
            if(owner.themes != null) {
                // Clearing empties the old list object in place, so any holder of a list posted
                // earlier also sees it become empty.
                owner.themes.clear();
            }
            Log.i("ThemeApk","get result from server");
            owner.themes = result;
            handler = owner.handler.get();
            if(handler != null) {
                handler.sendMessage(handler.obtainMessage(0, owner.themes));
            }
        } catch (Exception e) {
            handler = owner.handler.get();
            if(handler != null) {
                handler.sendMessage(handler.obtainMessage(1, owner.themes));
            }
        }

    }
}
