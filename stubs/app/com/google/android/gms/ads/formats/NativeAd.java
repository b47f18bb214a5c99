// Stand-in for Google Mobile Ads' NativeAd: base of the fake native formats, with its Image type.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    private static int nextCreative = 1;

    NativeAd() {}

    /** Makes a fake creative image: a solid colour and an http Uri numbered per image. */
    static Image newImage(int color) {
        int n;
        synchronized (NativeAd.class) { n = nextCreative++; }
        return new FakeImage(Uri.parse("http://ads.example/creative/" + n + ".png"), new ColorDrawable(color));
    }

    public abstract static class Image {
        public abstract Uri getUri();

        public abstract Drawable getDrawable();
    }

    private static final class FakeImage extends Image {
        private final Uri uri;
        private final Drawable drawable;

        FakeImage(Uri uri, Drawable drawable) {
            this.uri = uri;
            this.drawable = drawable;
        }

        @Override public Uri getUri() { return uri; }

        @Override public Drawable getDrawable() { return drawable; }
    }
}
