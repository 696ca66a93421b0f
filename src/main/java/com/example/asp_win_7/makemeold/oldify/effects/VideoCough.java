/*
 * Describes the cough video effect as a free PurchasableEffect: mode 709 for either female value,
 * the fobb_video_cough_bttn drawable, an empty SKU, no year label, and isrewarded returning false.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class VideoCough extends PurchasableEffect {

    @Override
    public int getEffectMode(boolean female) {
        return 709;
    }

    /**
     * The title is read from the video_cough string resource on every call, so it needs
     * ApptlyApplication.context() to return a usable context at that moment.
     */
    @Override
    public String getTitle() {
        return ApptlyApplication.context().getString(R.string.video_cough);
    }

    @Override
    public int getImageResource() {
        return R.drawable.fobb_video_cough_bttn;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0.0;
    }

    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public String getyeartext() {
        return null;
    }

    @Override
    public boolean isrewarded() {
        return false;
    }
}
