// Stand-in for the Google Mobile Ads SDK's AdRequest; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest: ad services are not rebuilt here; a request
 * carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
