/*
 * Holds one shared Google interstitial and decides at random when to show it. loadgoogle builds
 * and loads a new ad. Its listener starts another load whenever the ad is closed or fails to load,
 * so a fresh ad is requested after each use. ShowADS shows the ad with a chance of one in
 * Constant.Priority, and only when the network is up and the ad has loaded.
 */
package com.example.asp_win_7.makemeold.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.example.asp_win_7.makemeold.R;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class AdsClassnewOne {


    public static Context activity;
    public static InterstitialAd fbFullscreen;
    public static boolean isgoogleloaded;

    /**
     * Replaced on every loadgoogle call that finds a network; null until the first such call.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private static final String TAG = AdsClassnewOne.class.getSimpleName();


    /**
     * Returns a value from 0 to range minus 1, using a new Random on each call.
     */
    public static int getRandomNumber(int range) {
        Random random = new Random();
        return random.nextInt(range);
    }


    /**
     * Does nothing when offline, leaving any earlier ad in place.
     */
    public static void loadgoogle(final Context activity) {
        if(isNetworkAvailable(activity)) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.Google_Interstitial_Ad_ID));
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interstitialAdRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "google onAdLoaded: ");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Starts a new load once the ad is dismissed, which replaces mInterstitialAd
                    // with a new instance.
                    loadgoogle(activity);
                    Log.e(TAG, "onAdClosed: ");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.e(TAG, "onAdImpression: ");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.e(TAG, "onAdClicked: ");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e(TAG, "onAdFailedToLoad: ");
                    // Retries straight away, and each retry first repeats the network check.
                    loadgoogle(activity);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e(TAG, "onAdLeftApplication: ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(TAG, "onAdOpened: ");
                }
            });
        }
    }

    public static void ShowADS(Activity activity) {
        if(isNetworkAvailable(activity)) {
            // nextInt throws if Priority is zero or negative, which getpriority never sets.
            int random = getRandomNumber(Constant.Priority);
            Log.e(TAG, "ShowADS: " + random);
            // With Priority 2, random is 0 or 1, so about half of the calls show a loaded ad; with
            // Priority 1, every call does.
            if (random == 0 && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires a connected network, which is stricter than Constant.isOnline, since that also
        // accepts a network still connecting.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
