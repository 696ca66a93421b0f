package com.example.asp_win_7.makemeold.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.Screens;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job, as the launcher starts the app: the splash unpacks the engine data, the home list
 * follows, and with no saved project the new photo screen opens. Run alone, it is also the
 * README's start command: each screen reached is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startReachesNewPhotoScreenThroughSplashAndHomeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // No ad server here: the app starts offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The splash's unpacking runs at once instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh start: no earlier screen asked NewPhotoActivity to open the gallery or camera.
        ALAppController.shouldLaunchPhotoGallery = false;
        ALAppController.isImageCaptured = false;

        // With the executor running tasks inline, the unpack and the folder creation finish inside
        // setup, before any idling.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.save(main, "1-splash");
        assertTrue(main.getFragmentManager().findFragmentById(android.R.id.content) instanceof SplashScreenFragment);

        File blazar = new File(DataManager.getBlazarPath());
        assertTrue(new File(blazar, "face_mesh.bin").isFile());
        assertTrue(new File(blazar, "videosound/geppu2.mp4").isFile());
        assertTrue(new File(DataManager.getImagesPath()).isDirectory());
        assertTrue(new File(DataManager.getWorkingImagePath()).isDirectory());

        // The splash hands over after about 3 s; 3100 ms passes that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(main.getFragmentManager().findFragmentById(android.R.id.content) instanceof PhotoListFragment);
        Screens.save(main, "2-home-list");

        // With no saved project, the home list starts NewPhotoActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewPhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SplashScreenFragment.REQUEST_CODE_NO_PHOTOS, started.requestCode);

        // The new photo screen is built from the exact intent the home list sent.
        NewPhotoActivity newPhoto = Robolectric.buildActivity(NewPhotoActivity.class, started.intent).setup().get();
        Screens.save(newPhoto, "3-new-photo");
        assertEquals(View.VISIBLE, newPhoto.findViewById(R.id.camera).getVisibility());
        assertEquals(View.VISIBLE, newPhoto.findViewById(R.id.gallery).getVisibility());
        assertEquals(View.VISIBLE, newPhoto.findViewById(R.id.mycreation).getVisibility());
    }
}
