// Stand-in for Google Mobile Ads' NativeAppInstallAd: a fake app-install creative derived from the ad unit id.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final String adUnitId;
    private final List<NativeAd.Image> images = Collections.singletonList(newImage(Color.BLUE));
    private final NativeAd.Image icon = newImage(Color.GREEN);
    boolean destroyed;

    public NativeAppInstallAd(String adUnitId) { this.adUnitId = adUnitId; }

    public CharSequence getHeadline() { return "Sample ad"; }

    public CharSequence getBody() { return "Sample app-install ad for unit " + adUnitId; }

    public CharSequence getCallToAction() { return "Install"; }

    public List<NativeAd.Image> getImages() { return images; }

    public NativeAd.Image getIcon() { return icon; }

    public void destroy() { destroyed = true; }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
