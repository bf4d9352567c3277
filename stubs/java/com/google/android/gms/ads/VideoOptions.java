// Stand-in for Google Mobile Ads 17 (com.google.android.gms.ads): video options are accepted and
// not kept, since no ad is ever filled.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
