/*
 * Describes the face-adjust entry as a free PurchasableEffect: mode 200 for either female value,
 * the ic_edit_face_unselect drawable, an empty SKU and no year label.
 */
package com.example.asp_win_7.makemeold.oldify.effects;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.IAB.PurchasableEffect;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.FreeEffectException;

public class Edit extends PurchasableEffect {

    @Override
    public int getEffectMode(boolean female) {
        return 200;
    }

    /**
     * The title is read from the adjust_face string resource on every call, so it needs
     * ApptlyApplication.context() to return a usable context at that moment.
     */
    @Override
    public String getTitle() {
        return ApptlyApplication.context().getString(R.string.adjust_face);
    }

    @Override
    public int getImageResource() {
        return R.drawable.ic_edit_face_unselect;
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
