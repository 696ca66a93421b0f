/*
 * Describes a free aging effect for the effect picker, with a fixed title, icon, year label and
 * effect mode, and with isFree and isrewarded both true and a price of zero.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class Year99 extends PurchasableEffect {

    @Override
    public String getSKU() {
        return "";
    }

    @Override
    public String getTitle() {
        return "+99 Years";
    }

    @Override
    public boolean isrewarded() {
        return true;
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_unselect;
    }


    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }
    @Override
    public int getEffectMode(boolean female) {
        // Effect mode returned regardless of the female flag.
        return 304;
    }

    @Override
    public String getyeartext() {
        return "+99";
    }
}
