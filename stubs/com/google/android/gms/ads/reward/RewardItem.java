// Stand-in for the Google Mobile Ads SDK's RewardItem; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardItem: ad services are not rebuilt here, so no ad
 * hands one out.
 */
public interface RewardItem {
}
