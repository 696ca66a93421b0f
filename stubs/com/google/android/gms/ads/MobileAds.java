// Stand-in for the Google Mobile Ads SDK's MobileAds; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads SDK's MobileAds: ad services are not rebuilt here; this
 * starts nothing and serves no ad.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * Each call gives a new rewarded video ad that never loads.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
