/*
 * Shows, full screen, a three-column grid of other apps taken from the shared list
 * SplashScreenFragment.exitmodelArrayList, plus a close icon that opens an exit dialog that cannot
 * be cancelled. The dialog offers three ways out: close dismisses it and finishes this screen,
 * rate opens this app's store page and keeps the screen, and exit goes to the home screen and ends
 * the process. A native ad is loaded into the dialog only when the device is online and
 * MainActivity.adsClass exists.
 */
package com.example.asp_win_7.makemeold.Exit;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.home.MainActivity;
import com.example.asp_win_7.makemeold.home.SplashScreenFragment;
import com.example.asp_win_7.makemeold.model.Constant;

import java.util.List;

public class Exit_Activity extends AppCompatActivity {

    private static final String TAG = "Exit_Activity";

    ImageView close;
    RecyclerView exitrecyclerview;
    ExitAdapter exitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_);
        // Applied after setContentView, and hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showexitdialog();
            }
        });

        exitrecyclerview = (RecyclerView) findViewById(R.id.exitrecyclerview);
        exitrecyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        exitrecyclerview.setItemAnimator(new DefaultItemAnimator());
        // The static list must already be filled and non-null when this screen opens, because the
        // adapter reads its size. Passing the application context is why the adapter adds
        // FLAG_ACTIVITY_NEW_TASK when it launches the store.
        exitAdapter = new ExitAdapter(getApplicationContext(), SplashScreenFragment.exitmodelArrayList);
        exitrecyclerview.setAdapter(exitAdapter);

    }

    private void showexitdialog() {

        // Built with the activity rather than the application context, because a dialog window
        // needs an activity's window token.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside taps cannot dismiss it, so only the three buttons leave the
        // dialog.
        dialog.setCancelable(false);

        Button rateapp;
        TextView exitapp;
        ImageView close;
        LinearLayout adlayout;
        rateapp = dialog.findViewById(R.id.rateapp);
        exitapp = dialog.findViewById(R.id.exitapp);
        close = dialog.findViewById(R.id.close);
        adlayout = dialog.findViewById(R.id.adlayout);

        if (Constant.isOnline(getApplicationContext()) && MainActivity.adsClass != null) {
            MainActivity.adsClass.loadFacebookNativeAdWithMedia(adlayout);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGooglePlay();
                dialog.dismiss();

            }
        });

        exitapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen, drops the dialog and brings up the launcher.
                // System.exit(0) then ends the whole process, including any other activities of
                // the app.
                finish();
                dialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                System.exit(0);
            }
        });

        dialog.show();
    }

    /**
     * Opens this app's own page through the market: scheme, but only if some installed activity
     * resolves it. Otherwise the click does nothing; unlike ExitAdapter.rateApp, there is no web
     * fallback.
     */
    public void toGooglePlay() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        List<ResolveInfo> activities =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (activities.size() >= 1) {
            startActivity(intent);
        }
    }
}
