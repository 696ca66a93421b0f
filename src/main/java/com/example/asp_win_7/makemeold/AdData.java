package com.example.asp_win_7.makemeold;

/**
 * Ad settings from the ad server's answer; SplashScreenFragment.getpriority fills them.
 */
public class AdData {
    /**
     * Static, so the values last until the process ends. The test fixtures reset all three to 0.
     */
    public static int showpopup;
    public static int forcetotap;
    public static int extraparameter;
}
