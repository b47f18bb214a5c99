/*
 * Wraps the filled native_ad layout in one of AdMob's two native ad frames, chosen by the ad's
 * type, and returns the frame for the caller to attach.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import theme.typany.com.themepkg.ads.nativead.NativeAdData;
import theme.typany.com.themepkg.ads.nativead.NativeAdType;

/**
 * An AdMob native ad in the ad view that AdMob binds it to: CONTENT marks an app-install ad.
 */
public final class NativeAdViewFactory extends AdViewFactory {

    public NativeAdViewFactory(Context context, RelativeLayout container) {
        super(context, container);
    }

    @Override
    public final View createAdView(NativeAdData data) {
        // Only CONTENT selects the app-install frame; every other type value, null included, gets
        // the content-ad frame.
        FrameLayout adView = data.type == NativeAdType.CONTENT
                ? new NativeAppInstallAdView(context) : new NativeContentAdView(context);
        // The inflated layout becomes the frame's only child; the frame itself is not added to the
        // container here.
        adView.addView(inflateAd(data));
        return adView;
    }
}
