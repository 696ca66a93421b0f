package com.example.asp_win_7.makemeold.model;

import java.io.Serializable;

/**
 * One entry of the effect strips. Serializable, because EffectFile writes the current effect to the
 * working folder.
 */
public interface Effect extends Serializable {

    int getEffectMode(boolean female);

    String getTitle();

    int getImageResource();

    double getPrice() throws FreeEffectException;

    String getSKU() throws FreeEffectException;

    boolean isFree();

    String getyeartext();

    boolean isrewarded();
}
