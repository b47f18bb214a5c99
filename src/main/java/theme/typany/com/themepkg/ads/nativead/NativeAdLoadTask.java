/*
 * Builds and sends one Admob native ad request for a given AdmobNativeAd. It picks one format at
 * random, registers the matching load listener with a new NativeAdData, sets videos to start
 * muted, and attaches NativeAdListener for failures. Results arrive later through those listeners,
 * not from run.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import java.util.Random;

public final class NativeAdLoadTask implements Runnable {
    final AdmobNativeAd loader;

    public NativeAdLoadTask(AdmobNativeAd loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        Log.i(AdmobNativeAd.TAG, "admob native=> start load native ads.");
        AdLoader.Builder nativeBuilder = new AdLoader
                .Builder(loader.context, "ca-app-pub-0000000000000000/0000000003");

        nativeBuilder.withCorrelator(new Correlator());

        int type = NativeAdType.APP_INSTALL;
        // Example: r = 37 is odd, giving CONTENT; r = 42 is even, keeping APP_INSTALL, so each
        // format comes up for 50 of the 100 values.
        int r = new Random().nextInt(100);
        if (r % 2 != 0) {
            type = NativeAdType.CONTENT;
        }
        NativeAdData nativeData = new NativeAdData("ADMOB");
        // Exactly one of the two listeners is registered, so only that format is requested.
        if (type == NativeAdType.APP_INSTALL) {
            nativeBuilder.forAppInstallAd(new AppInstallAdListener(loader, nativeData));
        }
        if (type == NativeAdType.CONTENT) {
            nativeBuilder.forContentAd(new ContentAdListener(loader, nativeData));
        }
        // 视频配置
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        nativeBuilder.withNativeAdOptions(adOptions);
        // build and loadAd run in one chain, and the AdLoader itself is not kept.
        nativeBuilder.withAdListener(new NativeAdListener(loader)).build().loadAd(new AdRequest.Builder().build());
    }
}
