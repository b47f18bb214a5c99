/*
 * Data record for one native ad's text, images and format, filled by AdmobNativeAd.fillNativeData;
 * fields the chosen parsing branch does not set stay null.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class NativeAdData {

    public String source;

    public String headline;
    public String body;
    public String callToAction;
    public String advertiser;
    public Uri iconUri;
    /**
     * Package-private, so only classes in nativead can read or write it.
     */
    Uri imageUri;
    public Drawable imageDrawable;
    public int type;

    public NativeAdData(String source) {
        this.source = source;
        // APP_INSTALL is the default; only the install-ad parsing branch changes it.
        this.type = NativeAdType.APP_INSTALL;
    }
}
