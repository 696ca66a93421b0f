/*
 * Holds app-wide static values: preference key strings, ad network names, flags for where an image
 * came from, the ad-frequency bound Priority, and a connectivity check.
 */
package com.example.asp_win_7.makemeold.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Constant {
    public static String type_ads = "type_ads", is741="is741",isRated="isRated",isRated1="isRated1",is705="is705";
    public static String is706="is706";
    public static String is707="is707";
    public static String is708="is708";
    public static String is709="is709";
    public static String ADS_GOOGLE = "google";
    public static String ADS_FB = "facebook";
    public static Uri cropuri;
    public static boolean isgalleryclick,iscameraclick,isrewardedclick,isfromimage,isfromvideo;
    public static String adsIhalfUrl = "http://adserver.example/MoreApp/ManageAds/AllIcons/";
    /**
     * Bound for the random draw in AdsClassnewOne.ShowADS; stays 2 until the server sends a
     * positive value.
     */
    public static int Priority=2;
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    public static int showrateflag=1;
}
