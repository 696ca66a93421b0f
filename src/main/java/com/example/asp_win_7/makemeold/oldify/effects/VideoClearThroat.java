/*
 * Describes the clear-throat video effect as a free PurchasableEffect: mode 710 for either female
 * value, the fobb_video_clear_throat_bttn drawable, an empty SKU, no year label, and isrewarded
 * returning true.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class VideoClearThroat extends PurchasableEffect {

    @Override
    public int getEffectMode(boolean female) {
        return 710;
    }

    /**
     * The title is read from string resources on every call and needs ApptlyApplication.context()
     * to return a usable context; this is the only Video class here whose isrewarded is true.
     */
    @Override
    public String getTitle() {
        return ApptlyApplication.context().getString(R.string.video_clearthroat);
    }

    @Override
    public int getImageResource() {
        return R.drawable.fobb_video_clear_throat_bttn;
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
        return true;
    }
}
