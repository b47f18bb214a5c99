/*
 * Gathers device, app and locale details from the application context and joins them into a query
 * string for requests. The string also carries NetworkUtil's tname and meta values and, if one was
 * stored, the install referrer that ReferrerReceiver saves under "referrer". The phone-state
 * values come back empty without the READ_PHONE_STATE permission, and all spaces are removed from
 * the result.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public final class DeviceInfo {
    final Context appContext;
    final TelephonyManager telephonyManager;
    private final PackageManager packageManager;
    private final ConnectivityManager connectivityManager;
    private final SharedPreferences prefs;

    public DeviceInfo(final Context context) {
        // Only the application context is kept, so this object can outlive the context passed in.
        this.appContext = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.packageManager = appContext.getPackageManager();
        this.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public final String getQueryString() {
        StringBuilder sb = new StringBuilder();

        // Values are appended as they are, without URL encoding; only spaces are removed, at the
        // end.
        sb.append("imei=").append(this.getImei());
        sb.append("&imsi=").append(this.getImsi());
        sb.append("&aid=").append(this.getAndroidId());
        sb.append("&ov=").append(String.valueOf(Build.VERSION.SDK_INT));
        sb.append("&res=").append(this.getScreenResolution());
        sb.append("&machine=").append(Build.MODEL);
        sb.append("&company=").append(Build.BRAND);
        sb.append("&platform=android");
        sb.append("&serial=").append(Build.SERIAL);
        sb.append("&build=").append(this.getVersionCode());
        sb.append("&fr=").append(DeviceInfo.getFlavor());
        // The language and country are split from the system locale's string form at the first
        // underscore.
        String phoneLanguage = Resources.getSystem().getConfiguration().locale.toString();
        // With "#" removed, a locale such as zh_CN_#Hans gives language zh and country CN_Hans;
        // en_US gives en and US, and a bare en gives language en with no country.
        phoneLanguage = phoneLanguage.replace("#", "");
        if (phoneLanguage.contains("_")) {
            String lang = phoneLanguage.substring(0, phoneLanguage.indexOf("_"));
            String country = phoneLanguage.substring(phoneLanguage.indexOf("_") + 1);
            sb.append("&language=").append(lang);
            sb.append("&country=").append(country);
        } else {
            sb.append("&language=").append(phoneLanguage);
        }

        sb.append("&pingref=themepkg");
        // tname has its spaces removed here, and the final replace removes any others left in the
        // string.
        sb.append("&tname=" + NetworkUtil.tname.replace(" ", ""));
        sb.append("&meta=" + NetworkUtil.meta);

        // The referrer is added as source only when a non-empty value was stored.
        String referer = PrefHelper.getPref(appContext, "referrer", "");
        if (!TextUtils.isEmpty(referer)) {
            sb.append("&source=" + referer);
        }

        // Removing spaces also changes values: a model named "Pixel 3" is sent as Pixel3.
        return sb.toString().replace(" ", "");
    }

    public final String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public final String getScreenResolution() {
        final Configuration configuration = this.appContext.getResources().getConfiguration();
        final DisplayMetrics metrics = this.appContext.getResources().getDisplayMetrics();
        // In landscape the two sides are swapped, so the width comes first in the portrait sense:
        // 1920x1080 metrics give "1080x1920", the same as in portrait.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Integer.toString(metrics.heightPixels) + "x" + Integer.toString(metrics.widthPixels);
        } else {
            return Integer.toString(metrics.widthPixels) + "x" + Integer.toString(metrics.heightPixels);
        }
    }

    public final String getImei() {
        // Without READ_PHONE_STATE both this and getImsi return an empty string instead of calling
        // TelephonyManager; a null from TelephonyManager is also turned into an empty string.
        if (!hasPhonePermission()) {
            return "";
        }
        final String imei = telephonyManager.getDeviceId();
        return imei == null ? "" : imei;
    }

    public final String getImsi() {
        if (!hasPhonePermission()) {
            return "";
        }
        final String imsi = telephonyManager.getSubscriberId();
        return imsi == null ? "" : imsi;
    }

    private int getVersionCode() {
        // -1 is returned if the package manager cannot find this package.
        int versionCode = -1;
        try {
            final PackageInfo pinfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public final String getVersionName() {
        // null is returned, and the exception printed, if the package cannot be found.
        String versionName = null;
        try {
            final PackageInfo info = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getFlavor() {
        String flavor = "them****************************";
        // The result is the literal with every asterisk removed.
        return flavor.replace("*", "");
    }

    public final int getNetworkType() {
        try {
            // The value is a ConnectivityManager network type constant; no active network gives
            // -1.
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                return connectivityManager.getActiveNetworkInfo().getType();
            }
        } catch (Exception ex) {
        }
        // Any exception while querying connectivity is swallowed and also gives -1.
        return -1;
    }

    public final boolean hasPhonePermission() {
        // The READ_PHONE_STATE check goes through ContextCompat, which works on API levels with
        // and without runtime permissions.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, "android.permission.READ_PHONE_STATE");
    }
}
