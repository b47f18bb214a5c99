// Stand-in for Google Mobile Ads' InterstitialAd: a fake full-screen ad that the "user" closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        FakeAdNetwork.answer(context, new Runnable() {
            @Override public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void show() {
        if (!loaded) {
            Log.w("InterstitialAd", "show() called before the ad " + adUnitId + " loaded; ignored");
            return;
        }
        loaded = false;
        final AdListener listener = adListener;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onAdOpened();
            }
        });
        main.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}
