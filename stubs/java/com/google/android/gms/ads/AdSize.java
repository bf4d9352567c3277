// Stand-in for Google Mobile Ads 17 (com.google.android.gms.ads): a size token; no ad is drawn at
// any size.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
