// Stand-in for the Android support library's ActivityCompat (not served to Maven): just what this app calls.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public final class ActivityCompat {
    private ActivityCompat() {}

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        // Before runtime permissions: report the install-time grants.
        new Handler(Looper.getMainLooper()).post(() -> {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++)
                results[i] = activity.checkPermission(permissions[i], Process.myPid(), Process.myUid());
            activity.onRequestPermissionsResult(requestCode, permissions, results);
        });
    }
}
