/*
 * Base for turning a loaded native ad's data into a view for the panel's container. Subclasses
 * decide what wraps the layout, while inflateAd fills the shared native_ad layout with the ad's
 * texts and image.
 */
package theme.typany.com.themepkg.ads.viewbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import theme.typany.com.themepkg.ads.nativead.NativeAdData;
import theme.typany.u1001008613.R;

/**
 * Builds the view of a native ad for the panel's ads container.
 */
public abstract class AdViewFactory {
    final Context context;
    final RelativeLayout container;

    AdViewFactory(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    public abstract View createAdView(NativeAdData data);

    /** the ad's headline, body, call to action and image */
    final View inflateAd(NativeAdData data) {
        // The container supplies layout parameters but attachToRoot is false, so the caller must
        // add the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.native_ad, container, false);
        ((TextView) view.findViewById(R.id.ad_headline)).setText(data.headline);
        ((TextView) view.findViewById(R.id.ad_body)).setText(data.body);
        ((TextView) view.findViewById(R.id.ad_action)).setText(data.callToAction);
        ImageView image = (ImageView) view.findViewById(R.id.ad_image);
        // A drawable the ad already holds comes first; otherwise the icon URI is loaded
        // asynchronously by ImageLoader; with neither, the image stays empty.
        if (data.imageDrawable != null) {
            image.setImageDrawable(data.imageDrawable);
        } else if (data.iconUri != null) {
            ImageLoader.getInstance().displayImage(data.iconUri.toString(), image);
        }
        return view;
    }
}
