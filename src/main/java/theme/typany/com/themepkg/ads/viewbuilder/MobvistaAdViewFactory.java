/*
 * Returns the filled native_ad layout as it is, with no wrapper view around it.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import theme.typany.com.themepkg.ads.nativead.NativeAdData;

/**
 * A Mobvista or Facebook native ad in a plain view.
 */
public final class MobvistaAdViewFactory extends AdViewFactory {

    public MobvistaAdViewFactory(Context context, RelativeLayout container) {
        super(context, container);
    }

    @Override
    public final View createAdView(NativeAdData data) {
        // The view is not yet in the container; the caller attaches it.
        return inflateAd(data);
    }
}
