// Stand-in for the Android support library's ContextCompat (not served to Maven): just what this app calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    private ContextCompat() {}

    /** PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
