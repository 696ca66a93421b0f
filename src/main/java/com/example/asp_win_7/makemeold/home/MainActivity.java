/*
 * Runs the app's entry screen. onCreate shows SplashScreenFragment full screen, initialises the ad
 * SDK and the shared AdsClasssecond, asks for camera and storage permissions, and loads the launch
 * sound that onResume plays and onPause stops. When the splash screen's no-photos request returns
 * OK and DataManager still finds no image folders, NewPhotoActivity starts again with the same
 * request code, so the loop repeats until a folder exists; any other result closes the activity.
 * Back presses open either Exit_Activity or an exit dialog.
 */
package com.example.asp_win_7.makemeold.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.AdData;
import com.example.asp_win_7.makemeold.Exit.Exit_Activity;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.example.asp_win_7.makemeold.model.AdsClasssecond;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.PrefrenceADS;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.List;

import ly.appt.SoundEffects;

public class MainActivity
        extends BaseActivity
        implements FragmentManager.OnBackStackChangedListener
{
    private static final String TAG = MainActivity.class.getSimpleName();



    /**
     * Set to true by imagesChanged; nothing in this class sets it back to false.
     */
    private boolean haveImagesChanged = false;


    /**
     * Static, so every instance shares it; set to true in onCreate and again before
     * NewPhotoActivity is relaunched.
     */
    public static boolean shouldScrollToTop = false;

    /**
     * Stays null if SoundEffects.create throws, which is why onResume and onPause test it before
     * use.
     */
    SoundEffects mSoundEffects = null;

    /**
     * Static and reassigned on each onCreate; showexitdialog loads a native ad through it only
     * when it is not null.
     */
    public static AdsClasssecond adsClass;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate and the fragment transaction.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
       getFragmentManager().addOnBackStackChangedListener(this);
        // Called once by hand so the handler also runs for the starting state, not only after
        // later back-stack changes.
        onBackStackChanged();
        // Show the splash screen first.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SplashScreenFragment()).commit();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        MobileAds.initialize(this, getString(R.string.Google_ADMOB_APP_ID));
        adsClass=new AdsClasssecond(MainActivity.this);

        // If any of the three permissions is missing, all three are requested; the answer comes
        // back in onRequestPermissionsResult under code 99.
        if (shouldAskCameraPermission()) {
            askCameraPermission();
        }

        if (mSoundEffects == null) {
            try {
                mSoundEffects = SoundEffects.create(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shouldScrollToTop = true;
        // Stores the Google ad type in preferences on every launch, before AdsClassnewOne.ShowADS
        // is called.
        new PrefrenceADS(getApplicationContext()).save_STRING(Constant.type_ads,Constant.ADS_GOOGLE);
        AdsClassnewOne.ShowADS(MainActivity.this);
    }

    @TargetApi(23)
    public boolean shouldAskCameraPermission() {
        // True when any one of camera, write storage or read storage is not granted.
        return ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ;
    }

    @TargetApi(23)
    public void askCameraPermission() {
        // The code 99 must match the case in onRequestPermissionsResult, or the result is ignored.
        ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}
                , 99);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 99: {
                // Only the first two results are checked, which in request order are camera and
                // write storage; the read result does not matter here. The length test guards the
                // index when the array is empty or short.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        ) {
                    DataManager.mkdirsForUserData();
                }
                return;
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SplashScreenFragment.REQUEST_CODE_NO_PHOTOS ) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    // No images yet, start again with a new photo.
                    File[] allImageDirs = DataManager.getAllImageDirs();
                    // With image folders present nothing more happens and the activity stays open.
                    if (allImageDirs == null || allImageDirs.length <= 0) {
                        shouldScrollToTop = true;

                        Intent intent = new Intent(MainActivity.this, NewPhotoActivity.class);

                        // Reusing the same request code sends NewPhotoActivity's result back into
                        // this branch.
                        startActivityForResult(intent, SplashScreenFragment.REQUEST_CODE_NO_PHOTOS);
                    }
                    break;
                }

                default: {
                    // Cancel or any other non-OK result from the new-photo flow closes this
                    // activity.
                    finish();
                    break;
                }
            }


            return;
        }

    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Play intro sound.
        if (mSoundEffects != null) {
            mSoundEffects.playLaunchSound();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mSoundEffects != null) {
            mSoundEffects.stopLaunchSound();
        }
    }

    @Override
    public void onBackPressed()
    {




            // super.onBackPressed is never called. Exit_Activity opens only when online,
            // AdData.showpopup is 1 and the splash screen's exit list is not empty; every other
            // case shows the exit dialog.
            if (Constant.isOnline(getApplicationContext())) {


                if (AdData.showpopup == 1)
                {


                    if (SplashScreenFragment.exitmodelArrayList.size() != 0)
                    {


                        Intent i = new Intent(getApplicationContext(), Exit_Activity.class);
                        startActivity(i);
                        overridePendingTransition( R.anim.slide_in_up,R.anim.slide_out_up);




                    } else {

                        showexitdialog();

                    }
                } else {



                    showexitdialog();


                }
            }
                else
                    {




                showexitdialog();


            }



    }

    private void showexitdialog() {

        // Not cancelable, so back or an outside tap cannot dismiss it; only the close, rate and
        // exit views do.
        final Dialog dialog=new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.exitapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);


        Button RateButton=(Button)dialog.findViewById(R.id.rateapp);

        TextView Exittext=(TextView)dialog.findViewById(R.id.exitapp);
        ImageView close=(ImageView)dialog.findViewById(R.id.close);

        LinearLayout adlayout=(LinearLayout)dialog.findViewById(R.id.adlayout);
        // The native ad is requested only when online and adsClass has been created.
        if (Constant.isOnline(getApplicationContext()))
        {
            if (adsClass!=null)
            {
                adsClass.loadFacebookNativeAdWithMedia(adlayout);
            }
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    dialog.dismiss();

            }
        });

        RateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                toGooglePlay();

                dialog.dismiss();
            }
        });

        Exittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                finish();
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    public  void toGooglePlay() {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id="+getPackageName()));
        List<ResolveInfo> otherApps = getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The market intent starts only when at least one activity can handle it; otherwise the
        // rate button just closes the dialog.
        if(otherApps.size() >= 1){
            startActivity(marketIntent);
        }

    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    public void imagesChanged()
    {
        haveImagesChanged = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Older platforms get a placeholder action item.
        if (Build.VERSION.SDK_INT < 14) {
            MenuItem item = menu.add        ("");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public void onBackStackChanged()
    {
        getFragmentManager().getBackStackEntryCount();
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
