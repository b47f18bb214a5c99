package theme.typany.com.themepkg.Utils;

import android.util.Log;

import com.a.a.ab;
import com.a.a.v;

public final class LogErrorListener implements v {

    final RequestPersister owner;

    public LogErrorListener(RequestPersister o) {
        owner = o;
    }

    @Override
    public final void a(ab error) {
        Log.i(RequestPersister.TAG, "reqeust failed: " + error.getMessage());
    }
}
