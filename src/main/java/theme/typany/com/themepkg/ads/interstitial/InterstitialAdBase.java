/*
 * Common shape for the interstitials AdManager drives: load, show, release, a name used in logs,
 * and three public flags that AdManager and its listener read and set to track each ad's state.
 */
package theme.typany.com.themepkg.ads.interstitial;

import theme.typany.com.themepkg.ads.listener.AdEventListener;

public abstract class InterstitialAdBase {
    public boolean loaded;
    public boolean failed;
    public boolean shown;
    protected AdEventListener listener;

    public abstract void load();

    public abstract String getName();

    public abstract void show();

    public final void setListener(AdEventListener mListener) {
        this.listener = mListener;
    }

    public abstract void release();

}
