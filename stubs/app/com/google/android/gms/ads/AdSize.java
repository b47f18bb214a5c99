// Stand-in for Google Mobile Ads' AdSize: a plain width/height pair (-1 = full width, -2 = auto height).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
