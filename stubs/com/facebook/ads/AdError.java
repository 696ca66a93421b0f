// Stand-in for the Facebook Audience Network's AdError; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network's AdError: ad services are not rebuilt here, so no ad
 * reports one.
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
