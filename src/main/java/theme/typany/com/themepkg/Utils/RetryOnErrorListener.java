/*
 * Error callback for sendAction that routes the failed action into the owner's handleAction, so it
 * is later reported in aggregate by sendCounts.
 */
package theme.typany.com.themepkg.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RetryOnErrorListener implements Response.ErrorListener {

    final RequestPersister owner;
    /**
     * The flag originally passed to sendAction.
     */
    final int actionId;

    RetryOnErrorListener(RequestPersister owner, int id) {
        this.owner = owner;
        this.actionId = id;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        owner.handleAction(actionId);
    }
}
