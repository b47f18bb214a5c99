/*
 * Holds the state of one Admob native ad request: the loaded ad, a cancelled flag, and a
 * five-second timer that the load listeners cancel. NativeAdTask starts the request.
 * AppInstallAdListener or ContentAdListener then stores the returned ad and calls fillNativeData
 * to copy its text and images into NativeAdData, and the inherited listener receives that data.
 * bindView attaches the stored ad to the matching Admob ad view, and destroy frees the ad through
 * its format's own method.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdmobNativeAd extends NativeAdLoader {

    static final String TAG = AdmobNativeAd.class.getSimpleName();

    /**
     * Used to build the AdLoader in NativeAdLoadTask and the ImageView in fillNativeData.
     */
    Context context;
    /**
     * The ad returned by whichever format listener fired; bindView and destroy branch on its
     * concrete type.
     */
    NativeAd nativeAd;
    /**
     * Created with the object; each load listener cancels it as soon as a result arrives.
     */
    CountDownTimer timer = new NativeAdTimeout(this);
    /**
     * When true, a later load result is dropped before it is stored or reported.
     */
    boolean cancelled = false;

    public AdmobNativeAd(Context context) {
        this.context = context;
    }

    @Override
    public final void bindView(View view) {
        // Does nothing when no view is given or no ad has loaded yet.
        if (view == null || nativeAd == null) {
            return;
        }
        // The view is cast without a check, so it must be the Admob view class for the ad's
        // format; ads of any other format are ignored.
        if (nativeAd instanceof NativeAppInstallAd) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
            adView.setNativeAd((NativeAppInstallAd) nativeAd);
        } else if (nativeAd instanceof NativeContentAd) {
            NativeContentAdView contentAdView = (NativeContentAdView) view;
            contentAdView.setNativeAd((NativeContentAd) nativeAd);
        }
    }

    @Override
    public final void destroy() {
        // Each format has its own destroy method, so the ad is cast to its concrete type first.
        if (nativeAd != null) {
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            }
        }
        timer = null;
    }

    // 将广告素材填入 nativeData；type 为 CONTENT 时按应用安装广告解析，否则按内容广告解析
    static void fillNativeData(AdmobNativeAd loader, NativeAd ad, NativeAdData nativeData, int type) {
        // AppInstallAdListener passes CONTENT and ContentAdListener passes APP_INSTALL; the
        // unchecked cast in each branch depends on that pairing.
        if (type == NativeAdType.CONTENT) {
            NativeAppInstallAd installAd = (NativeAppInstallAd) ad;
            // Headline, body and call to action are converted with toString, so each must be
            // present in the returned ad.
            nativeData.headline = installAd.getHeadline().toString();
            nativeData.body = installAd.getBody().toString();
            nativeData.callToAction = installAd.getCallToAction().toString();
            List<NativeAd.Image> images = installAd.getImages();
            // Only the first image is kept; a null or empty list leaves imageUri unset.
            if (images != null && images.size() > 0) {
                nativeData.imageUri = images.get(0).getUri();
                Log.i(TAG, "admob native ===> : Cover " + images.get(0).getUri());
            }
            // An install ad without an icon leaves iconUri null.
            if (installAd.getIcon() != null) {
                nativeData.iconUri = installAd.getIcon().getUri();
            }
            // type takes the argument value CONTENT instead of the constructor's default
            // APP_INSTALL.
            nativeData.type = NativeAdType.CONTENT;
            Log.i(TAG, "admob native ===> title: " + installAd.getHeadline().toString());
            Log.i(TAG, "admob native ===> Body: " + installAd.getBody().toString());
            Log.i(TAG, "admob native ===> CallToAction: " + installAd.getCallToAction().toString());
            Log.i(TAG, "admob native ===> : icon " + nativeData.iconUri);
        } else {
            // This branch never sets type, so it stays at the constructor's APP_INSTALL.
            NativeContentAd contentAd = (NativeContentAd) ad;
            nativeData.headline = contentAd.getHeadline().toString();
            nativeData.body = contentAd.getBody().toString();
            nativeData.callToAction = contentAd.getCallToAction().toString();
            nativeData.advertiser = contentAd.getAdvertiser().toString();

            ImageView imgIcon = new ImageView(loader.context);
            // The content ad's logo supplies iconUri; without a logo, iconUri stays null.
            if (contentAd.getLogo() != null) {
                imgIcon.setImageDrawable(contentAd.getLogo().getDrawable());
                nativeData.iconUri = contentAd.getLogo().getUri();
                Log.i(TAG, "admob content native ===> Logo Image: " + contentAd.getLogo().getUri());
            }

            List<NativeAd.Image> images = contentAd.getImages();
            // Unlike the install branch, the first image's drawable is copied along with its uri.
            if (images.size() > 0) {
                nativeData.imageUri = images.get(0).getUri();
                nativeData.imageDrawable = images.get(0).getDrawable();
                Log.i(TAG, "admob content native ===> Cover Image: " + images.get(0).getUri());
            }

            Log.i(TAG, "admob content native ===> title: " + contentAd.getHeadline().toString());
            Log.i(TAG, "admob content native ===> Body: " + contentAd.getBody().toString());
            Log.i(TAG, "admob content native ===> CallToAction: " + contentAd.getCallToAction().toString());
        }
    }
}
