/*
 * Creates a smart-size Admob banner whose unit id comes from a string resource and starts loading
 * it at once; BannerAdListener reports results back through the public callbacks.
 */
package theme.typany.com.themepkg.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import theme.typany.u1001008613.R;

public final class BannerAd {
    public BannerAdLoadedCallback loadedCallback;
    public BannerAdClosedCallback closedCallback;
    public AdView adView;
    /**
     * Becomes 1 once the request is sent, then 2 on load or 3 on failure, as set by
     * BannerAdListener.
     */
    public int loadState = 0;
    private Context context;

    public BannerAd(Context context) {
        this.context = context;

        adView = new AdView(this.context);
        adView.setAdUnitId(context.getString(R.string.ad_banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        loadState = 1;
    }
}
