// Stand-in for Google Mobile Ads' AdView: a plain banner view that fakes the ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        FakeAdNetwork.answer(getContext(), new Runnable() {
            @Override public void run() {
                removeAllViews();
                TextView banner = new TextView(getContext());
                banner.setText("Ad " + adUnitId);
                banner.setTextColor(Color.BLACK);
                banner.setBackgroundColor(Color.LTGRAY);
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }
}
