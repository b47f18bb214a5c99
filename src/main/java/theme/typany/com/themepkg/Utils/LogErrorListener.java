/*
 * Volley error callback that only writes the failure message to the info log under
 * RequestPersister's tag. The failed request is neither counted nor retried.
 */
package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LogErrorListener implements Response.ErrorListener {

    final RequestPersister owner;

    public LogErrorListener(RequestPersister owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i(RequestPersister.TAG, "reqeust failed: " + error.getMessage());
    }
}
