/*
 * Volley success callback that only logs the response under RequestPersister's tag. sendAction
 * uses it, so a delivered action leaves no other trace.
 */
package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.android.volley.Response;

public final class LogSuccessListener implements Response.Listener {

    final RequestPersister owner;

    public LogSuccessListener(RequestPersister owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        Log.i(RequestPersister.TAG, "reqeust succeed: " + response);
    }
}
