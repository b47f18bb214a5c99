/*
 * Static state and device helpers shared across the app. initResources fills the theme strings,
 * the package name, the download folder and the application context, and must run before the
 * methods that read them: checkNetwork and prepareAds use the stored context, canInstall,
 * prepareStorage and isStorageWritable use downloadDir, and buildDeeplinkIntent uses the theme id
 * and name. The remaining helpers take a context argument and need nothing stored. The public
 * flags are plain statics read and written without synchronization.
 */
package theme.typany.com.themepkg.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import theme.typany.com.themepkg.ads.NativeAdCallback;
import theme.typany.com.themepkg.ads.NativeAdManager;
import theme.typany.com.themepkg.ads.nativead.AdmobNativeAd;
import theme.typany.com.themepkg.ads.nativead.NativeAdLoadTask;
import theme.typany.u1001008613.R;

/**
 * The theme's resources, and what the app asks of the device: network, storage, the keyboard.
 */
public final class NetworkUtil {
    /**
     * The keyboard's package, used by the install check, the enabled check and the deeplink
     * target.
     */
    static final String IME_PACKAGE = "com.typany.ime";

    public static boolean firstRun;
    public static boolean storagePermitted = true;
    public static boolean launchedFromLauncher;
    public static String appName;
    public static String appId;
    public static String themeId;
    public static String themeName;
    public static String tname;
    public static String meta;
    public static File downloadDir;
    /**
     * Stored as the application context, which outlives any activity passed to initResources.
     */
    private static Context appContext;

    public static void initResources(Context context) {
        appContext = context.getApplicationContext();
        appName = context.getString(R.string.app_name);
        appId = context.getPackageName();
        themeId = context.getString(R.string.theme_id);
        themeName = context.getString(R.string.theme_name);
        // A second name for the theme name, set to the same string.
        tname = themeName;
        meta = context.getString(R.string.theme_meta);
        // The public Downloads folder; Downloader writes the keyboard APK here.
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and counts as unavailable, as does a network that is
        // present but not yet connected.
        return info != null && info.isConnected();
    }

    public static boolean checkNetwork() {
        boolean available = isNetworkAvailable(appContext);
        Log.i("NetworkUtil", "network available: " + available);
        return available;
    }

    public static boolean isAppInstalled(Context context) {
        try {
            // Flags 0 ask only whether the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(IME_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isImeEnabled(Context context) {
        // The setting is a colon-separated list of input method ids of the form package/class, so
        // the keyboard counts as enabled when the list contains its package followed by a slash,
        // as in com.typany.ime/.Ime; an unset setting gives false.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        return enabled != null && enabled.contains(IME_PACKAGE + "/");
    }

    /** the keyboard has been downloaded and waits to be installed */
    public static boolean canInstall() {
        // Only the final name counts: Downloader writes to typany_input.apk.part and renames on
        // completion, so a download still in progress reads false.
        return new File(downloadDir, "typany_input.apk").exists();
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Read-only media still allow reading, so both states count.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageWritable(Context context) {
        if (!isExternalStorageMounted()) {
            return false;
        }
        // The folder is created first because canWrite is false for a path that does not exist.
        prepareStorage();
        return downloadDir.canWrite();
    }

    public static void prepareStorage() {
        // mkdirs runs only when the path is not already a folder; a failure is only logged, and
        // isStorageWritable learns of it through canWrite.
        if (!downloadDir.isDirectory() && !downloadDir.mkdirs()) {
            Log.i("NetworkUtil", "cannot make " + downloadDir);
        }
    }

    public static Bitmap loadPreviewBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.preview);
    }

    /** asks the keyboard to apply this theme */
    public static Intent buildDeeplinkIntent() {
        Uri uri = new Uri.Builder().scheme("typany").authority("theme")
                .appendQueryParameter("from", "themepkg")
                .appendQueryParameter("theme_id", themeId)
                .appendQueryParameter("theme_name", themeName).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the intent to the keyboard's package means only the keyboard can resolve it;
        // NEW_TASK lets callers start it from a context that is not an activity.
        intent.setPackage(IME_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String encodeParam(Context context, String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the raw-value fallback is
            // not expected to run; for example "a b&c" becomes a+b%26c.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** opens the store page of a package; the web page when no store app takes it and webFallback is set */
    public static void openAppStore(Context context, String packageName, boolean webFallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The resolver is queried only when webFallback is set; without it and with no app taking
        // market links, startActivity throws ActivityNotFoundException.
        if (webFallback && context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            // Only the data changes, so the NEW_TASK flag carries over to the web link.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent);
    }

    public static void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK is handed to the system installer as a file URI with the package-archive MIME
        // type.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isLaunchedFromLauncher() {
        return launchedFromLauncher;
    }

    /** starts loading the native ad that the panel shows beside Apply */
    public static void prepareAds() {
        // init comes before getInstance, whose result the callback receives together with the
        // loader it listens to.
        NativeAdManager.init(appContext);
        AdmobNativeAd loader = new AdmobNativeAd(appContext);
        loader.setListener(new NativeAdCallback(NativeAdManager.getInstance(), loader));
        // run() is called directly, so the task starts on the calling thread rather than being
        // handed to an executor.
        new NativeAdLoadTask(loader).run();
    }
}
