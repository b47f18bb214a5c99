// Stand-in for Google Mobile Ads' network layer: answers each load later on the main thread, by connectivity.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

final class FakeAdNetwork {
    private FakeAdNetwork() {}

    /** Posts the answer after MobileAds.responseDelayMillis: onFill with a network, onFail without. */
    static void answer(Context context, final Runnable onFill, final Runnable onFail) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                if (isConnected(app)) onFill.run(); else onFail.run();
            }
        }, MobileAds.responseDelayMillis);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
