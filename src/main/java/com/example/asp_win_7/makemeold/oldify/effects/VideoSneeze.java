/*
 * Describes the sneeze video effect as a free PurchasableEffect: mode 741 for either female value,
 * the fobb_video_sneeze_bttn drawable, an empty SKU, no year label, and isrewarded returning
 * false.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class VideoSneeze extends PurchasableEffect {

    /**
     * Mode 741 lies outside the 705 to 710 range that the other Video classes use.
     */
    @Override
    public int getEffectMode(boolean female) {
        return 741;
    }

    /**
     * The title is read from string resources on every call and needs ApptlyApplication.context()
     * to be usable.
     */
    @Override
    public String getTitle() {
        return ApptlyApplication.context().getString(R.string.video_sneeze);
    }

    @Override
    public int getImageResource() {
        return R.drawable.fobb_video_sneeze_bttn;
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
