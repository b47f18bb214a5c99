/*
 * Static helpers over the app's default SharedPreferences, keeping every value as a string. The
 * application context is used so callers may pass any Context. increment stores a counter as a
 * decimal string, which RequestPersister reads back with Integer.valueOf.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefHelper {

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getPref(Context context, String key, String defaultValue) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return pref.getString(key, defaultValue);
    }

    public static void setPref(Context context, String key, String value) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor =
                pref.edit();
        editor.putString(key, value);
        // apply() writes to disk asynchronously, but a following getPref in the same process
        // already sees the new value.
        editor.apply();
    }
    /**
     * Missing keys count from "0", so the first call stores "1". If the stored value does not
     * parse as an int, the exception is printed and the value is left unchanged.
     */
    public static void increment(Context context, String key) {
        try {
            Context appContext = context.getApplicationContext();
            String countStr = getPref(appContext, key, "0");
            int count = Integer.valueOf(countStr);
            count = count + 1;
            setPref(appContext, key, String.valueOf(count));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
