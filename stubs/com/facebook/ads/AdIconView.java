// Stand-in for the Facebook Audience Network's AdIconView; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network's AdIconView: ad services are not rebuilt here;
 * this is an empty view.
 */
public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
