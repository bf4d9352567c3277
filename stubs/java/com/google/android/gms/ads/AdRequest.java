// Stand-in for Google Mobile Ads 17 (com.google.android.gms.ads): an ad request carries nothing,
// since no ad is ever filled.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
