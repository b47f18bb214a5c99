// Stand-in for Google Mobile Ads' NativeAppInstallAdView: a plain frame that holds its app-install ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    NativeAppInstallAd nativeAd;

    public NativeAppInstallAdView(Context context) { super(context); }

    public void setNativeAd(NativeAppInstallAd ad) { this.nativeAd = ad; }
}
