/*
 * Loads Facebook native ads and, once one arrives, inflates a layout for it into a container given
 * by the caller. It then binds the ad's text, icon, media and click handling. The two loaders
 * match except for the layout inflated, a large media layout or a smaller logo layout, and one log
 * message. Each instance keeps its Context and the last NativeAd it created. Ad content is read
 * only inside the load callback, after the ad has arrived.
 */
package com.example.asp_win_7.makemeold.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdsClasssecond {
    private static final String TAG = AdsClasssecond.class.getSimpleName();
    /**
     * Used for the ad ID strings, the NativeAd constructor and layout inflation.
     */
    private Context activity;
    private InterstitialAd fbFullscreen;
    private NativeAd nativeAd;
    LinearLayout adView;

    public AdsClasssecond(Context activity) {
        this.activity = activity;

    }

    /**
     * Returns 1 to max minus min, since min is not added back: min 2 and max 6 gives 1 to 4. max
     * must exceed min or nextInt throws.
     */
    private int getRandomNumber(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min) + 1;
    }

    /**
     * The ad loaded last; each loader's listener reads the ad of its own load, which a later load
     * does not replace.
     */
    private NativeAd fbNativeAds;

    /**
     * Starts an asynchronous load; nothing is added to nativeAdContainer until onAdLoaded, and on
     * error the container is left as it was.
     */
    public void loadFacebookNativeAdWithMedia(final LinearLayout nativeAdContainer) {
        final NativeAd fbNativeAds = this.fbNativeAds = new NativeAd(activity, activity.getResources().getString(R.string.Facebook_Native_Ad_ID));
        // Registers the device ID from resources as a test device before loading.
        AdSettings.addTestDevice(activity.getResources().getString(R.string.TestedDevide_id));
        fbNativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "onError facebook native adsmedia: " + ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError facebook native ads: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "fb fullscreen onAdLoaded: ");
                // Inflate Native Ad into Container
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.facebook_native_big, nativeAdContainer, false);
                // addView appends, so each loaded ad adds another view. Inflating with the
                // container as parent but not attached gives the view the container's layout
                // params before it is added.
                nativeAdContainer.addView(adView);
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(fbNativeAds.getAdvertiserName());
                nativeAdSocialContext.setText(fbNativeAds.getAdSocialContext());
                nativeAdBody.setText(fbNativeAds.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(fbNativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAds.getAdCallToAction());

                // A failure in AdChoices or view registration is only logged, and the text already
                // set stays shown.
                try {
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(activity, fbNativeAds, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    // The whole ad view is registered as the clickable area.
                    clickableViews.add(adView);
                    fbNativeAds.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    Log.e(TAG, "onAdLoaded: " + e);
                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression: ");
            }
        });
        fbNativeAds.loadAd();
    }

    /**
     * Same flow as loadFacebookNativeAdWithMedia but inflates facebook_native_main_logo, and its
     * onError logs the ad instead of the error message.
     */
    public void loadFacebookNativeAdWithMediasmall(final LinearLayout nativeAdContainer) {
        final NativeAd fbNativeAds = this.fbNativeAds = new NativeAd(activity, activity.getResources().getString(R.string.Facebook_Native_Ad_ID));
        AdSettings.addTestDevice(activity.getResources().getString(R.string.TestedDevide_id));
        fbNativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "onError facebook native adsmedia: " + ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError facebook native ads: " + ad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "fb fullscreen onAdLoaded: ");
                // Inflate Native Ad into Container
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.facebook_native_main_logo, nativeAdContainer, false);
                // Appends as the large loader does, so repeated loads stack views in the
                // container.
                nativeAdContainer.addView(adView);
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(fbNativeAds.getAdvertiserName());
                nativeAdSocialContext.setText(fbNativeAds.getAdSocialContext());
                nativeAdBody.setText(fbNativeAds.getAdBodyText());
                nativeAdCallToAction.setVisibility(fbNativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAds.getAdCallToAction());

                // Errors here are only logged, as in the large loader, and the bound text remains.
                try {
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(activity, fbNativeAds, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adView);
                    fbNativeAds.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception e) {
                    Log.e(TAG, "onAdLoaded: " + e);
                }


            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression: ");
            }
        });
        fbNativeAds.loadAd();
    }
}
