// Stand-in for Google Mobile Ads' AdLoader: loads one fake native ad (app-install or content) per request.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private final Builder b;

    AdLoader(Builder builder) { this.b = builder; }

    public void loadAd(AdRequest request) {
        FakeAdNetwork.answer(b.context, new Runnable() {
            @Override public void run() {
                if (b.appInstallListener != null) {
                    b.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.adUnitId));
                } else if (b.contentListener != null) {
                    b.contentListener.onContentAdLoaded(new NativeContentAd(b.adUnitId));
                } else if (b.adListener != null) {
                    b.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, new Runnable() {
            @Override public void run() {
                if (b.adListener != null) b.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public static final class Builder {
        final Context context;
        final String adUnitId;
        Correlator correlator;
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        NativeContentAd.OnContentAdLoadedListener contentListener;
        NativeAdOptions nativeAdOptions;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder withCorrelator(Correlator correlator) { this.correlator = correlator; return this; }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) { appInstallListener = l; return this; }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) { contentListener = l; return this; }

        public Builder withNativeAdOptions(NativeAdOptions options) { nativeAdOptions = options; return this; }

        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
