// Stand-in for the Facebook Audience Network's NativeAdListener; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's NativeAdListener: ad services are not rebuilt here,
 * so no ad calls these.
 */
public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
