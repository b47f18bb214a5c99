/*
 * Saves the install referrer from a broadcast, URL-decoded, under the "referrer" preference, which
 * DeviceInfo later adds to its query string. Only the first non-empty value is kept.
 */
package theme.typany.com.themepkg.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferrerReceiver extends BroadcastReceiver {
    String REFERRER = "referrer";
    String ENCODING = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;

        String referrerValue = PrefHelper.getPref(context, REFERRER, "");
        Log.i("ThemeAPK", "already have refer value, return: " + referrerValue);
        // Once a non-empty referrer is stored, later broadcasts are ignored.
        if (!TextUtils.isEmpty(referrerValue)) return;

        // A broadcast without a referrer extra stores nothing.
        String referrer = intent.getStringExtra(REFERRER);
        if (referrer != null) {
            String referrerValueAfterDecode = "";
            try {
                // If decoding fails, the empty string is stored, so a later broadcast can still
                // set the value.
                referrerValueAfterDecode = URLDecoder.decode(referrer, ENCODING);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            }

            PrefHelper.setPref(context, REFERRER, referrerValueAfterDecode);
        }

    }
}
