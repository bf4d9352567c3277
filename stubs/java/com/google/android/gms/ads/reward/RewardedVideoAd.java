// Stand-in for Google Mobile Ads 17 (com.google.android.gms.ads.reward): a rewarded video ad; the
// stand-in's instance never loads one (see MobileAds).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void pause(Context context);

    void destroy(Context context);
}
