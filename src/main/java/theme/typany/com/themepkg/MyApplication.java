/*
 * Initializes the Google Mobile Ads SDK once at process start, before any activity requests a
 * banner.
 */
package theme.typany.com.themepkg;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initAdmobAds();
    }

    private void initAdmobAds() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
    }
}
