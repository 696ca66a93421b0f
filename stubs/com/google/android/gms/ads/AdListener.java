// Stand-in for the Google Mobile Ads SDK's AdListener; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener: ad services are not rebuilt here, so no ad
 * calls these; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
