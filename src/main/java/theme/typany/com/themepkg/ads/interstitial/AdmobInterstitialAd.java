/*
 * Wraps one Admob interstitial for a single unit id. load attaches AdmobInterstitialListener and
 * starts the request. show sends a timing pingback before displaying the ad: the time from
 * construction to show goes through RequestPersister as a signed stats request when the network is
 * available. After release, show does nothing at all; AdManager calls release when it replaces the
 * current ad.
 */
package theme.typany.com.themepkg.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import theme.typany.com.themepkg.Utils.LogErrorListener;
import theme.typany.com.themepkg.Utils.LogSuccessListener;
import theme.typany.com.themepkg.Utils.NetworkUtil;
import theme.typany.com.themepkg.Utils.RequestPersister;
import theme.typany.com.themepkg.crypto.SignedUrlBuilder;

public class AdmobInterstitialAd extends InterstitialAdBase {
    static final String TAG = AdmobInterstitialAd.class.getSimpleName();

    private InterstitialAd interstitial;
    private AdRequest.Builder requestBuilder;
    private boolean showOnLoad = true;
    /**
     * Taken at construction rather than at load, so the reported time covers construction through
     * show.
     */
    private long loadStartTime;

    public AdmobInterstitialAd(Context context, String unitId) {
        interstitial = new InterstitialAd(context);
        Log.i(TAG, "init admob ads with unitid: " + unitId);
        interstitial.setAdUnitId(unitId);
        requestBuilder = new AdRequest.Builder();
        loadStartTime = new Date().getTime();
    }

    @Override
    public final void load() {
        // Exceptions from the Admob calls are only printed, so a failed start triggers no failure
        // callback from this method.
        try {
            interstitial.setAdListener(adListener);
            interstitial.loadAd(requestBuilder.build());
            Log.i(TAG, "start load admob ads.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before load can
     * attach it.
     */
    private AdListener adListener = new AdmobInterstitialListener(this);

    @Override
    public final String getName() {
        return "admob";
    }

    @Override
    public final void show() {
        Log.i(TAG, "=> show admob ads.");
        if (interstitial != null) {
            // Example: shown 4200 ms after construction gives elapsed 4200, and the JSON then
            // carries "time":4200.
            long elapsed = new Date().getTime() - loadStartTime;
            RequestPersister persister = RequestPersister.getInstance();
            // Only the literal "time":0 is replaced, so the ad source and placement in the JSON
            // stay fixed.
            String pingback = "[{\"adsource\":\"Admob\",\"place\":\"TApkOpen\",\"time\":0}]"
                    .replace("\"time\":0", "\"time\":" + elapsed);
            if (NetworkUtil.isNetworkAvailable(persister.context)) {
                SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
                StringBuilder builder = new StringBuilder();
                // The parameter string is the device info, then &, b17= and the JSON pingback; it
                // is passed with the stats url to SignedUrlBuilder.buildUrl.
                builder.append(RequestPersister.deviceInfo.getQueryString());
                builder.append("&");
                builder.append("b17");
                builder.append("=");
                builder.append(pingback);
                String signedUrl = urlBuilder.buildUrl("http://stats.example/themepkg.gif", builder.toString());
                Log.i("RequestPersister", "send pingback: " + builder.toString());
                persister.enqueue("http://collect.example/q", signedUrl,
                        new LogSuccessListener(persister), new LogErrorListener(persister));
            }
            if (this.showOnLoad) {
                interstitial.show();
            }
        }
    }

    @Override
    public final void release() {
        // With interstitial null, show skips both the pingback and the display for this replaced
        // ad.
        showOnLoad = false;
        interstitial = null;
    }
}
