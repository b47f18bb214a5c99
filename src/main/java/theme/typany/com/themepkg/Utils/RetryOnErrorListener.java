package theme.typany.com.themepkg.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RetryOnErrorListener implements Response.ErrorListener {

    final RequestPersister owner;
    final int actionId;

    RetryOnErrorListener(RequestPersister o, int id) {
        this.owner = o;
        this.actionId = id;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        owner.handleAction(actionId);
    }
}
