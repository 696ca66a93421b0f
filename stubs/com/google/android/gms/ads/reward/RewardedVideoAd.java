// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: ad services are not rebuilt here; this
 * never loads and shows nothing, so no reward is given.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener rewardedVideoAdListener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.rewardedVideoAdListener = listener;
    }

    /**
     * Calls no listener.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    /**
     * Always false here, unlike the real ad once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
