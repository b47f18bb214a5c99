// Stand-in for Google Mobile Ads' NativeContentAd: a fake content creative derived from the ad unit id.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    private final String adUnitId;
    private final List<NativeAd.Image> images = Collections.singletonList(newImage(Color.MAGENTA));
    private final NativeAd.Image logo = newImage(Color.YELLOW);
    boolean destroyed;

    public NativeContentAd(String adUnitId) { this.adUnitId = adUnitId; }

    public CharSequence getHeadline() { return "Sample ad"; }

    public CharSequence getBody() { return "Sample content ad for unit " + adUnitId; }

    public CharSequence getCallToAction() { return "Open"; }

    public CharSequence getAdvertiser() { return "Sample advertiser"; }

    public NativeAd.Image getLogo() { return logo; }

    public List<NativeAd.Image> getImages() { return images; }

    public void destroy() { destroyed = true; }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
