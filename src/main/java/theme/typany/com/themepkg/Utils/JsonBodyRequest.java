package theme.typany.com.themepkg.Utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Every request is a GET, and subclasses turn the raw response into T.
 */
public abstract class JsonBodyRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    /**
     * Sent as "application/json; charset=utf-8".
     */
    private final static String contentType = String.format("application/json; charset=%s", "utf-8");

    /**
     * Creates a new GET request.
     *
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the response
     * @param errorListener Error listener
     */
    public JsonBodyRequest(final String url, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse networkResponse);

    @Override
    protected final void deliverResponse(final T response) {
        // The listener is called without a null check, so it must be non-null.
        listener.onResponse(response);
    }

    @Override
    public final String getBodyContentType() {
        return contentType;
    }
}
