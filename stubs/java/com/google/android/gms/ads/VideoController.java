// Stand-in for Google Mobile Ads 17 (com.google.android.gms.ads): an ad's video controller; there
// is never video content.
package com.google.android.gms.ads;

public final class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public void play() {
    }
}
