/*
 * Describes the Fatify effect as a free PurchasableEffect with the shared ic_select drawable, an
 * empty SKU, no year label, and isrewarded returning true.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class CrossEffectFatify extends PurchasableEffect {

    /**
     * The female argument is not read, so both cases give mode 0.
     */
    @Override
    public int getEffectMode(boolean female) {
        return 0;
    }

    @Override public String getTitle() {
        return "Fatify";
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_select;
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
