// Stand-in for the Facebook Audience Network's AdSettings; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's AdSettings: ad services are not rebuilt here; test
 * devices are not registered anywhere.
 */
public class AdSettings {

    /**
     * Registers nothing, unlike the real SDK.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
