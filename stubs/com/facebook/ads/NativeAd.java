// Stand-in for the Facebook Audience Network's NativeAd; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network's NativeAd: ad services are not rebuilt here; this
 * never loads, so it has no advertiser, text or call to action.
 */
public class NativeAd implements Ad {

    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls no listener.
     */
    public void loadAd() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    /**
     * Registers no clicks or impressions, unlike the real ad.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }
}
