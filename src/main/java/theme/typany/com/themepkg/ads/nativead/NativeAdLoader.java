/*
 * Base for native ad loaders: subclasses bind a loaded ad to a view and free it. The listener set
 * here is the one their load callbacks notify without a null check, so setListener must be called
 * before a load completes.
 */
package theme.typany.com.themepkg.ads.nativead;

import android.view.View;

import theme.typany.com.themepkg.ads.listener.NativeAdLoadListener;

public abstract class NativeAdLoader {
    protected NativeAdLoadListener listener;

    public abstract void bindView(View view);

    public abstract void destroy();

    public final void setListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }
}
