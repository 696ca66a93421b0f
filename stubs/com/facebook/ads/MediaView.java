// Stand-in for the Facebook Audience Network's MediaView; the real one is not rebuilt here (see README.md).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Facebook Audience Network's MediaView: ad services are not rebuilt here;
 * this is an empty view.
 */
public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
