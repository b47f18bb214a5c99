// Stand-in for Google Mobile Ads' VideoOptions: holds the start-muted flag.
package com.google.android.gms.ads;

public final class VideoOptions {
    final boolean startMuted;

    VideoOptions(boolean startMuted) { this.startMuted = startMuted; }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() { return new VideoOptions(startMuted); }
    }
}
