/*
 * Describes one purchasable aging effect for the effect picker: it supplies a fixed SKU, title,
 * icon, year label and effect mode, and reports itself as rewarded and not free while still
 * returning a price of zero.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class Year80_99 extends PurchasableEffect {

    @Override
    public String getSKU() {
        return "ultraold";
    }

    @Override
    public String getTitle() {
        return "+80 & +99 yrs";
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
        return false;
    }

    @Override
    public double getPrice() throws FreeEffectException {
        return 0;
    }
    @Override
    public int getEffectMode(boolean female) {
        // Effect mode returned regardless of the female flag.
        return 100;
    }

    @Override
    public String getyeartext() {
        return "+80&+99";
    }
}
