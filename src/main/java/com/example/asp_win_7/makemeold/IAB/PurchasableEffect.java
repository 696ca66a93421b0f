package com.example.asp_win_7.makemeold.IAB;

import com.example.asp_win_7.makemeold.model.Effect;

/**
 * Base of the effects in the strips; each effect gives its own mode, title, image and store data.
 */
public abstract class PurchasableEffect implements Effect {
}
