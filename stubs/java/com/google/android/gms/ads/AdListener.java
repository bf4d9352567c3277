// Stand-in for Google Mobile Ads 17 (com.google.android.gms.ads): the ad events a caller may
// override; the stand-in's loaders deliver none.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
