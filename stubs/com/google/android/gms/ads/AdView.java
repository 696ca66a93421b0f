// Stand-in for the Google Mobile Ads SDK's AdView; the real one is not rebuilt here (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView: ad services are not rebuilt here; this is an
 * empty view and serves no ad.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores XML ad attributes, unlike the real view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing and calls no listener.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
