// Stand-in for the Facebook Audience Network's AdChoicesView; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network's AdChoicesView: ad services are not rebuilt here;
 * this is an empty view.
 */
public class AdChoicesView extends View {

    /**
     * Ignores the ad and the flag and shows no AdChoices icon, unlike the real view.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
