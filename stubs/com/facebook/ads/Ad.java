// Stand-in for the Facebook Audience Network's Ad; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's Ad: ad services are not rebuilt here; no ad is
 * served.
 */
public interface Ad {
}
