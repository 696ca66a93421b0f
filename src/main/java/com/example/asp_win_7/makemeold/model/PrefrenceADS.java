/*
 * Wraps a private preferences file named ads_preference, storing strings and ints by key and
 * reading ints back with a default the caller gives.
 */
package com.example.asp_win_7.makemeold.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad type and the unlocked video effects in the app's preferences.
 */
public class PrefrenceADS {

    private static final String PREF_NAME = "ads_preference";
    private SharedPreferences preferences;

    public PrefrenceADS(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        // apply writes in the background, so the call returns before the value reaches disk, while
        // reads in this process see it at once.
        preferences.edit().putString(key, value).apply();
    }

    public void save_INT(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int get_INT(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
