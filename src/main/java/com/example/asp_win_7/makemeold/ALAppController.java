package com.example.asp_win_7.makemeold;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App-wide state shared between the screens: how NewPhotoActivity should start, the skin tone
 * picked for the face, and the preferences that keep the unpack flag and the unlocked effects.
 */
public class ALAppController {

    public enum SkinTone {
        LIGHT,
        MEDIUM,
        DARK
    }

    /**
     * Consumed and reset by NewPhotoActivity.onCreate. Setting one skips the source screen and
     * opens the gallery or the camera at once.
     */
    public static boolean shouldLaunchPhotoGallery = false;
    public static boolean isImageCaptured = false;
    public static boolean shouldShowInterstitial = false;
    public static SkinTone skinTone = SkinTone.LIGHT;

    /**
     * Needs ApptlyApplication.onCreate to have run first, because it reads through that context.
     */
    public static SharedPreferences getSharedPreference() {
        return PreferenceManager.getDefaultSharedPreferences(ApptlyApplication.context());
    }
}
