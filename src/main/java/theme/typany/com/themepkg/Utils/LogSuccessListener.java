package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.a.a.w;

public final class LogSuccessListener implements w {

    final RequestPersister owner;

    public LogSuccessListener(RequestPersister o) {
        owner = o;
    }

    @Override
    public final void a(Object response) {
        Log.i(RequestPersister.TAG, "reqeust succeed: " + (String)response);
    }
}
