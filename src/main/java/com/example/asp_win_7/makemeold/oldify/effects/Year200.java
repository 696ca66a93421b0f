/*
 * Describes the +200 Years aging step as a free PurchasableEffect with the ic_unselect drawable,
 * an empty SKU, isrewarded true, and a year label.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class Year200 extends PurchasableEffect {

    /**
     * Mode 103 falls outside the 300 to 303 run used by the +20 to +80 steps.
     */
    @Override
    public int getEffectMode(boolean female) {
        return 103;
    }

    @Override public String getTitle() {
        return "+200 Years";
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_unselect;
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

    /**
     * Returns +200, the same figure that appears in the title; the Year classes are the only ones
     * here that return a label.
     */
    @Override
    public String getyeartext() {
        return "+200";
    }

    @Override
    public boolean isrewarded() {
        return true;
    }
}
