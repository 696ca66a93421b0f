// Stand-in for the Facebook Audience Network's InterstitialAd; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's InterstitialAd: ad services are not rebuilt here;
 * the app only declares fields of this type and never makes one.
 */
public class InterstitialAd implements Ad {
}
