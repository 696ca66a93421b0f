// Stand-in for the Google Mobile Ads SDK's InterstitialAd; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: ad services are not rebuilt here; this
 * never loads and shows nothing.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls no listener: AdsClassnewOne reloads on failure, so a failure callback would loop.
     */
    public void loadAd(AdRequest adRequest) {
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
