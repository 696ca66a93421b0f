/*
 * Previews a finished image or video whose location arrives in the "shareimagepath" extra, and
 * sends that file to one of several fixed apps or to any app that accepts a share. onCreate may
 * first show a rate dialog, gated by Constant.showrateflag and a saved isRated value, then loads a
 * banner ad, shows a blocking progress dialog, builds the preview and attaches one click listener
 * per share button. The static flag Constant.isfromimage is read, never set, here. It decides in
 * the preview and in every button whether imagepath is parsed directly as a URI string (image) or
 * turned into a content URI through FileProvider (video). onResume repeats the preview step, so a
 * looping video starts again when the user comes back from a share target.
 */
package com.example.asp_win_7.makemeold.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.PrefrenceADS;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;
import java.util.Random;

public class ShareActivity extends AppCompatActivity {
    private static final String TAG = "ShareActivity";
    ImageView shareimage;
    VideoView sharevideo;
    ImageView whatsappshare,instagramshare,facebookshare,twittershare,snapshare,moreshare,home;
    /**
     * Raw value of the "shareimagepath" extra; it is read as a URI string for images and as a file
     * system path for videos, so both forms must come through the same extra.
     */
    String imagepath;
    /**
     * Created non-cancelable in onCreate and dismissed only from the two places that find a
     * non-null imagepath.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the isRated value that stops the rate dialog from coming back once the user has chosen
     * to rate.
     */
    PrefrenceADS preferenc;

    /**
     * Returns a value from 1 to lastPosition - firstPosition inclusive. For example (0, 5) gives
     * 1..5, and (3, 5) gives 1..2, because firstPosition is not added back. lastPosition must be
     * greater than firstPosition, otherwise Random.nextInt throws IllegalArgumentException.
     */
    private int getRandomNumber(int firstPosition,int lastPosition){
        Random random = new Random();
        return random.nextInt(lastPosition-firstPosition)+1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The full-screen flag goes on the window after the layout is set and hides the status bar
        // for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before the rate check below, which reads isRated through it.
        preferenc = new PrefrenceADS(this);

        Log.e(TAG, "onCreateShowrate: "+Constant.showrateflag);
        // Both conditions must hold. The global switch must equal 1 and the stored isRated must
        // still be at its default of 0. After the user taps rate, 1 is saved, and later visits
        // skip the dialog.
        if (Constant.showrateflag==1){
            if (preferenc.get_INT(Constant.isRated,0)==0){
                {
                    showRateUsDialog();
                }
            }
        }
        {
            // Every visit requests a banner ad for the adView in the layout, whatever path
            // arrived.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Because setCancelable(false) is used, back cannot close this dialog. It is closed only
        // in the imagepath != null branch below or in onResume.
        progressDialog = new ProgressDialog(ShareActivity.this);
        progressDialog.setMessage("please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        shareimage=(ImageView)findViewById(R.id.shareimge);
        sharevideo=(VideoView)findViewById(R.id.sharevideo);

        whatsappshare=(ImageView)findViewById(R.id.whatsappshare);
        instagramshare=(ImageView)findViewById(R.id.instagramshare);
        facebookshare=(ImageView)findViewById(R.id.facebookshare);
        twittershare=(ImageView)findViewById(R.id.twittershare);
        snapshare=(ImageView)findViewById(R.id.snapshare);
        moreshare=(ImageView)findViewById(R.id.moreshare);

        home=(ImageView)findViewById(R.id.home);
        // The home icon only triggers the normal back behaviour, which finishes this activity and
        // returns to the previous one on the stack.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // Null when the launching intent carries no "shareimagepath" extra. In that case the
        // preview is never filled in, and the progress dialog stays up.
        imagepath = intent.getStringExtra("shareimagepath");

        Log.e(TAG, "onCreate: "+imagepath );
        if (imagepath!=null) {
            progressDialog.dismiss();
            // In the image case the path is given to the ImageView as a parsed URI and the
            // VideoView is removed from layout with GONE. In the video case the roles swap.
            if (Constant.isfromimage){
                shareimage.setVisibility(View.VISIBLE);
                sharevideo.setVisibility(View.GONE);
                shareimage.setImageURI(Uri.parse(imagepath));
            }
            else {
                shareimage.setVisibility(View.GONE);
                sharevideo.setVisibility(View.VISIBLE);
                sharevideo.setVideoURI(Uri.parse(imagepath));
                sharevideo.start();

                // Loop the preview video
                sharevideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        sharevideo.start();
                    }
                });
            }

        }
        // Runs after the preview has been set up and before the share listeners are attached.
        AdsClassnewOne.ShowADS(ShareActivity.this);

        // Each fixed-target share button follows the same pattern. It builds an ACTION_SEND intent
        // limited to one package with setPackage, attaches the media as EXTRA_STREAM with a MIME
        // type that matches isfromimage, grants read access to the URI and catches
        // ActivityNotFoundException when that package has no matching activity.
        whatsappshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Constant.isfromimage) {
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.whatsapp");

                    // For images imagepath is already treated as a URI and is passed through
                    // Uri.parse unchanged, with no FileProvider wrapping.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath));
                    sendIntent.setType("image/*");
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI;
                    // without it, a FileProvider URI cannot be read by another app.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Because setPackage pins the intent to one app, startActivity throws
                    // ActivityNotFoundException when that app is not installed or does not accept
                    // this MIME type. The catch shows a toast instead of letting the screen crash.
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Whatsapp doesn't installed", Toast.LENGTH_LONG).show();

                    }
                }
                else {
                    // The authority is the app's package name plus ".fileprovider", which must
                    // match a provider declared for the app. getUriForFile throws
                    // IllegalArgumentException if the file lies outside the paths that provider is
                    // set up to serve, and this call is outside the try block.
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagepath));
                    Log.e(TAG, "onCreate: "+uri );

                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.whatsapp");

                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Whatsapp doesn't installed", Toast.LENGTH_LONG).show();

                    }

                }

            }
        });

        // Same two-branch flow as the first button, sent to a different fixed package with its own
        // failure toast.
        instagramshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Constant.isfromimage) {
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.instagram.android");

                    sendIntent.putExtra(Intent.EXTRA_STREAM,  Uri.parse(imagepath));
                    sendIntent.setType("image/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagepath));
                    Log.e(TAG, "onCreate: "+uri );

                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.instagram.android");

                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });

        facebookshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Constant.isfromimage) {
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.facebook.katana");
                    // Create the URI from the media
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath));

                    sendIntent.setType("image/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagepath));
                    Log.e(TAG, "onCreate: "+uri );
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.facebook.katana");

                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        // Works differently from the other buttons. It first asks PackageManager for a launch
        // intent for the package and shows a toast if there is none. It then lists every activity
        // that can handle the send intent and starts the first one whose class name contains
        // "twitter". If no activity matches, the loop ends and nothing is shown.
        twittershare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Constant.isfromimage) {
                    try {

                        Intent checkIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                        if (checkIntent != null) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("video/*");

                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath));

                            PackageManager pm = getPackageManager();
                            // MATCH_DEFAULT_ONLY keeps only activities that can accept an implicit
                            // intent, which is what ACTION_SEND needs here.
                            List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo info : matches) {
                                if (info.activityInfo.name.contains("twitter")) {
                                    // setClassName makes the intent explicit, so it goes to the
                                    // matched activity and no chooser appears.
                                    sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                    startActivity(sendIntent);
                                    break;
                                }
                            }
                        }
                        else {
                            Toast.makeText(ShareActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();

                        }
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // The content URI is built before the try block, so a path the provider cannot
                    // serve fails here, before any of the package checks.
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagepath));
                    Log.e(TAG, "onCreate: "+uri );

                    try {

                        Intent checkIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                        if (checkIntent != null) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("video/*");

                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            PackageManager pm = getPackageManager();
                            List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo info : matches) {
                                if (info.activityInfo.name.contains("twitter")) {
                                    sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                    startActivity(sendIntent);
                                    break;
                                }
                            }
                        }
                        else {
                            Toast.makeText(ShareActivity.this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();

                        }
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Same fixed-package pattern as the first buttons, with its own toast when the target
        // cannot be resolved.
        snapshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Constant.isfromimage) {
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.snapchat.android");
                    // Create the URI from the media
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath));

                    sendIntent.setType("image/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Snapchat doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagepath));
                    Log.e(TAG, "onCreate: "+uri );

                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setPackage("com.snapchat.android");

                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        Toast.makeText(ShareActivity.this, "Snapchat doesn't installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // No package is set, so the system resolves the send intent across all installed apps that
        // accept the MIME type. When nothing can handle it, the exception is only logged and no
        // toast appears.
        moreshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (Constant.isfromimage) {
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Create the URI from the media
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath));

                    sendIntent.setType("image/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    // The video branch still wraps the path with FileProvider, so receivers get a
                    // content URI together with the read grant.
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagepath));
                    Log.e(TAG, "onCreate: "+uri );

                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);

                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (
                            android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs after onCreate and again every time the activity comes back to the foreground. It
     * reloads the image or resets the video URI and starts playback, because a share target
     * usually pauses this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate preview logic. Dismissing the progress dialog again is harmless
        // when it is already gone.
        if (imagepath!=null) {
            progressDialog.dismiss();
            if (Constant.isfromimage){
                shareimage.setVisibility(View.VISIBLE);
                sharevideo.setVisibility(View.GONE);
                shareimage.setImageURI(Uri.parse(imagepath));
            }
            else {
                shareimage.setVisibility(View.GONE);
                sharevideo.setVisibility(View.VISIBLE);
                sharevideo.setVideoURI(Uri.parse(imagepath));
                sharevideo.start();

                // Loop the preview video
                sharevideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        sharevideo.start();
                    }
                });
            }

        }
    }

    /**
     * Builds a non-cancelable dialog from the showratedilaog layout, so only its two controls can
     * close it. The transparent window background lets the layout's own shape show through.
     */
    private void showRateUsDialog() {
        final Dialog dialog = new Dialog(ShareActivity.this);
        dialog.setContentView(R.layout.showratedilaog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button imgRate = (Button) dialog.findViewById(R.id.rateapp);
        RelativeLayout noThanks = (RelativeLayout) dialog.findViewById(R.id.rel_nothnks);
        // The store page is opened first, then isRated is saved as 1 and the dialog closes. The
        // value is saved even when no activity could open the store link.
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toGooglePlay();
                preferenc.save_INT(Constant.isRated, 1);
                dialog.dismiss();

            }
        });
        // Declining saves nothing, so isRated stays 0 and the dialog appears again on the next
        // onCreate while showrateflag is 1.
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a market: URI from this app's own package name and starts it only when at least one
     * activity resolves it, so a device with no store app gets no ActivityNotFoundException and
     * simply sees nothing happen.
     */
    public void toGooglePlay() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        if (getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            startActivity(viewIntent);
        }
    }

    /**
     * Only calls the default behaviour. The home icon listener sends its clicks here, so any extra
     * back handling added later also applies to that icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
