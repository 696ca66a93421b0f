/*
 * Describes the Aging Beard effect: mode 101, a drawable for its unselected state, the SKU
 * ripvanwinkle, and isFree returning false while isrewarded returns true.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class Beard extends PurchasableEffect {

    @Override
    public int getEffectMode(boolean female) {
        return 101;
    }

    @Override public String getTitle() {
        return "Aging Beard";
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_aging_beard_unselect;
    }

    /**
     * The price is 0.0 for paid and free effects alike in this package; only isFree and the SKU
     * tell them apart.
     */
    @Override
    public double getPrice() throws FreeEffectException {
        return 0.0;
    }

    @Override
    public String getSKU() {
        return "ripvanwinkle";
    }

    @Override
    public boolean isFree() {
        return false;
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
