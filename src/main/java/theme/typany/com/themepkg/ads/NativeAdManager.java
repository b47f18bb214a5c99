/*
 * Process-wide holder for the most recent native ad data and its loader. It is created by init and
 * read through getInstance, which returns null before init runs. NativeAdCallback writes both
 * fields on each successful load.
 */
package theme.typany.com.themepkg.ads;

import android.content.Context;

import theme.typany.com.themepkg.ads.nativead.NativeAdData;
import theme.typany.com.themepkg.ads.nativead.NativeAdLoader;

public class NativeAdManager {
    private static final String TAG = NativeAdManager.class.getSimpleName();

    private static int requestCount = 0;
    private static NativeAdManager instance;
    public Context context;
    public NativeAdLoader nativeAdBinder;
    public NativeAdData nativeAd;

    public boolean loading = false;

    private NativeAdManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new NativeAdManager(context);
    }

    public static NativeAdManager getInstance() {
        return instance;
    }
}
