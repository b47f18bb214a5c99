// Stand-in for Google Mobile Ads' NativeContentAdView: a plain frame that holds its content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    NativeContentAd nativeAd;

    public NativeContentAdView(Context context) { super(context); }

    public void setNativeAd(NativeContentAd ad) { this.nativeAd = ad; }
}
