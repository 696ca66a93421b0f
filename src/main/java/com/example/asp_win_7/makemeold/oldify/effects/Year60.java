/*
 * Describes the +60 Years aging step as a free PurchasableEffect: mode 302 for either female
 * value, the ic_unselect drawable, an empty SKU, isrewarded true, and a year label.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class Year60 extends PurchasableEffect {

    @Override
    public int getEffectMode(boolean female) {
        return 302;
    }

    @Override public String getTitle() {
        return "+60 Years";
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
     * Most effects here return null, but this one returns +60, the same figure that appears in its
     * title.
     */
    @Override
    public String getyeartext() {
        return "+60";
    }

    @Override
    public boolean isrewarded() {
        return true;
    }
}
