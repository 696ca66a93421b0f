/*
 * Square image view for the grid items, measured from its width alone.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square image of the grid items: its height follows its width.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec stands in for the height spec, so a cell 200 pixels wide is measured 200
        // tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
