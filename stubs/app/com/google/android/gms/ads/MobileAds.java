// Stand-in for Google Mobile Ads' MobileAds: records initialization and holds the fake network's response delay.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    /** How long the fake ad network takes before a load answers (tests may change it). */
    public static long responseDelayMillis = 500;

    private MobileAds() {}

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialized (stand-in) with app id " + appId);
    }
}
