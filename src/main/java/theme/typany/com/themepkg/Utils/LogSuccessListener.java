package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.android.volley.Response;

public final class LogSuccessListener implements Response.Listener {

    final RequestPersister owner;

    public LogSuccessListener(RequestPersister o) {
        owner = o;
    }

    @Override
    public final void onResponse(Object response) {
        Log.i(RequestPersister.TAG, "reqeust succeed: " + (String)response);
    }
}
