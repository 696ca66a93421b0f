/*
 * Drives MainActivity's splash start under Robolectric with an ad server stub from
 * AdServerFixtures, whose HTTP client shadow keeps each request and lets a test hand bytes to the
 * captured response handler. The offline tests check the permission request with code 99, the
 * progress bar following the zip unpack, the UPDATE preference flag that skips later unpacks, and
 * folder creation only after a full grant. The online tests feed JSON to the ManageAds and
 * Trending_Apps handlers and check the static ad settings in Constant and AdData, the exit and
 * popup lists in SplashScreenFragment, and the move to PhotoListFragment after the splash delay.
 */
package com.example.asp_win_7.makemeold.home;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ProgressBar;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.AdData;
import com.example.asp_win_7.makemeold.AdServerFixtures;
import com.example.asp_win_7.makemeold.Exit.Popupmodel;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.Screens;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.datamanager.StorageHelper;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.example.asp_win_7.makemeold.model.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (splash bar over the unpack, the UPDATE flag, permissions) and the online start (ad
 * settings and exit list from the ad server's answers, whose bytes the tests hand in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AdServerFixtures.Client.class, instrumentedPackages = "com.loopj.android.http")
public class SplashTest {

    /**
     * The three permissions the splash requests, in the order it asks for them; SoundEffectsTest
     * grants this same array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shorthand result codes fed to onRequestPermissionsResult.
     */
    static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;

    /**
     * Two ad settings entries; the online test expects the values of the second one (priority 5,
     * showpopup 1, forcetotap 0, extraparameter 9).
     */
    static final String ADS = "[{\"adspriority\":\"3\",\"showpopup\":0,\"forcetotap\":1,\"extraparameter\":7},"
            + "{\"adspriority\":\"5\",\"showpopup\":1,\"forcetotap\":0,\"extraparameter\":9}]";
    /**
     * Four exit apps out of sort order: sorted by sort they read Atlas 1, Birds 2, Chess 3, Drums
     * 4, and only Birds and Drums carry is_popup_app 1.
     */
    static final String APPS = "{\"apps\":[" + app("Chess", 3, 0) + "," + app("Birds", 2, 1) + ","
            + app("Atlas", 1, 0) + "," + app("Drums", 4, 1) + "]}";

    /**
     * Builds one app entry whose thumbnail and package name come from the lower-cased title, e.g.
     * Birds gives birds.png and com.other.birds.
     */
    static String app(String title, int sort, int popup) {
        return "{\"title\":\"" + title + "\",\"free_tag\":\"free\",\"thumbnail\":\"" + title.toLowerCase()
                + ".png\",\"package_name\":\"com.other." + title.toLowerCase() + "\",\"sort\":" + sort
                + ",\"message\":\"Try " + title + "\",\"is_popup_app\":" + popup + "}";
    }

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The fixtures keep static captured urls and handlers across tests, so each test starts
        // cleared and offline.
        AdServerFixtures.reset();
        AdServerFixtures.online(false);
    }

    void grant() {
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /**
     * The fragment now in the activity's content view: the splash first, the home list after the
     * delay.
     */
    Object shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void firstStartBarFollowsUnpackAndGrantMakesTheFolders() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the test decides when the unpack happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing was granted in this test, so the splash must have asked for all three
        // permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(99, asked.requestCode);
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.progressBar);
        assertEquals(0, bar.getProgress());
        assertFalse(ALAppController.getSharedPreference().getBoolean("UPDATE", false));

        Thread.sleep(150);              // the bar's polling thread is waiting for the unpack
        background.get(0).run();        // the splash's unpack, as the AsyncTask thread runs it
        // await polls until the bar's own thread reports 100, which the unpack's progress reaches
        // after the last entry.
        AdServerFixtures.await(() -> bar.getProgress() == 100);
        assertTrue(new File(DataManager.getBlazarPath(), "teeth_old.tga").isFile());
        assertTrue(new File(DataManager.getBlazarPath(), "videosound/onara.mp4").isFile());
        assertTrue(ALAppController.getSharedPreference().getBoolean("UPDATE", false));
        Screens.save(main, "start-splash-unpacked");

        // Without the storage permission the folders could not be made: the grant makes them.
        File photos = new File(DataManager.getImagesPath()), working = new File(DataManager.getWorkingImagePath());
        // Deleting the folders first shows it is the grant, not the earlier start, that makes
        // them.
        StorageHelper.deleteRecursive(photos);
        StorageHelper.deleteRecursive(working);
        main.onRequestPermissionsResult(99, PERMISSIONS, new int[]{G, G, G});
        assertTrue(photos.isDirectory() && working.isDirectory());
    }

    @Test
    public void updateFlagKeepsTheUnpackFromRepeating() throws Exception {
        grant();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permissions granted beforehand, no request is made.
        assertNull(shadowOf(first).getLastRequestedPermission());
        File mesh = new File(DataManager.getBlazarPath(), "face_mesh.bin");
        assertTrue(mesh.isFile());
        // Deleting one unpacked file lets the later starts show whether the unpack ran again.
        mesh.delete();

        StorageHelper.setFinishedCopying(false);  // a new start
        // UPDATE is still true, so this start skips the unpack and the mesh stays missing, while
        // the images folder is still made.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(mesh.exists());
        assertTrue(new File(DataManager.getImagesPath()).isDirectory());

        // Clearing UPDATE and the copy flag makes the next start unpack again, which restores the
        // mesh.
        ALAppController.getSharedPreference().edit().putBoolean("UPDATE", false).commit();
        StorageHelper.setFinishedCopying(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(mesh.isFile());
    }

    @Test
    public void unpackCountsEveryEntryAndFailsWithoutTheZip() throws Exception {
        File dir = new File(app.getFilesDir(), "zips/");
        dir.mkdirs();
        String path = dir.getPath() + "/";
        // Four entries, one of them a directory; progress reaching 100 shows the directory entry
        // is counted too.
        zip(path + "good.zip", "sub/", "sub/a.txt", "b.txt", "sub/c.txt");
        assertTrue(StorageHelper.unpackZip(path, "good.zip"));
        assertEquals(100, StorageHelper.getProgress());
        assertTrue(new File(dir, "sub/a.txt").isFile() && new File(dir, "b.txt").isFile());
        // A missing zip gives false rather than throwing.
        assertFalse(StorageHelper.unpackZip(path, "missing.zip"));
    }

    static void zip(String file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                // Directory entries carry no data; each file entry holds its own name as content.
                if (!name.endsWith("/")) out.write(name.getBytes());
                out.closeEntry();
            }
        }
    }

    @Test
    public void permissionsRefusedOrCancelledMakeNoFolders() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File photos = new File(DataManager.getImagesPath());
        // A denial in the first or second position, a short result array and an empty one (as on a
        // cancelled request) each leave the folder absent.
        for (int[] results : new int[][]{{D, G, G}, {G, D, G}, {G}, {}}) {
            StorageHelper.deleteRecursive(photos);
            main.onRequestPermissionsResult(99, PERMISSIONS, results);
            assertFalse(photos.exists());
        }
        // A full grant under a different request code is ignored.
        main.onRequestPermissionsResult(98, PERMISSIONS, new int[]{G, G, G});
        assertFalse(photos.exists());
    }

    /** Starts online: the splash asks the ad server (the requests are kept, not sent). */
    MainActivity startOnline() {
        // Permissions are granted so the splash goes on without asking, and online mode makes it
        // send its requests to the fixtures.
        grant();
        AdServerFixtures.online(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Maps each model to one field, so a list can be compared in order against a plain list.
     */
    static List<Object> values(List<? extends Popupmodel> models, Function<Popupmodel, Object> field) {
        List<Object> values = new ArrayList<>();
        for (Popupmodel m : models) {
            values.add(field.apply(m));
        }
        return values;
    }

    @Test
    public void onlineStartTakesAdSettingsAndExitListThenHomeList() throws Exception {
        MainActivity main = startOnline();
        // One request for the ad settings and one for the exit list.
        assertEquals(2, AdServerFixtures.urls.size());
        AdServerFixtures.handler("ManageAds.php?appid=com.mobile.makemeold.agepredictor")
                .onSuccess(200, null, ADS.getBytes());
        AdServerFixtures.handler("Trending_Apps/json/com.mobile.makemeold.agepredictor.json")
                .onSuccess(200, null, APPS.getBytes());

        // Each value equals the second ADS entry's field.
        assertEquals(5, Constant.Priority);
        assertEquals(1, AdData.showpopup);
        assertEquals(0, AdData.forcetotap);
        assertEquals(9, AdData.extraparameter);
        // The exit list comes back sorted by ascending sort; the popup list keeps only entries
        // with is_popup_app 1, in that same order.
        assertEquals(Arrays.asList("Atlas", "Birds", "Chess", "Drums"), values(SplashScreenFragment.exitmodelArrayList, Popupmodel::getTitle));
        assertEquals(Arrays.asList("Birds", "Drums"), values(SplashScreenFragment.popupdata, Popupmodel::getTitle));
        assertEquals(Arrays.asList(2, 4), values(SplashScreenFragment.popupdata, Popupmodel::getSort));
        assertEquals(Arrays.asList("com.other.birds", "com.other.drums"), values(SplashScreenFragment.popupdata, Popupmodel::getPackage_name));

        // At 2900 ms the splash still shows; 200 ms more passes its delay and the home list
        // replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shown(main) instanceof SplashScreenFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown(main) instanceof PhotoListFragment);
        Screens.save(main, "online-home-list");
    }

    @Test
    public void failedOrMalformedAdSettingsKeepTheDefaults() throws Exception {
        MainActivity main = startOnline();
        // Failure, a non-JSON body, an entry missing fields and an entry with priority 0 must each
        // leave the defaults in place.
        AsyncHttpResponseHandler ads = AdServerFixtures.handler("ManageAds");
        ads.onFailure(500, null, null, new Exception("down"));
        ads.onSuccess(200, null, "<html>busy</html>".getBytes());
        ads.onSuccess(200, null, "[{\"showpopup\":1}]".getBytes());
        ads.onSuccess(200, null, "[{\"adspriority\":\"0\",\"showpopup\":0,\"forcetotap\":0,\"extraparameter\":0}]".getBytes());
        // 2 and 0 are the defaults that none of these answers changes.
        assertEquals(2, Constant.Priority);
        assertEquals(0, AdData.showpopup);
        // Showing ads with the default settings must not throw.
        AdsClassnewOne.ShowADS(main);
    }

    @Test
    public void failedExitListCallOrMalformedAnswerGoesOnToHomeListAndEmptiesTheLists() throws Exception {
        startOnline();
        AsyncHttpResponseHandler apps = AdServerFixtures.handler("Trending_Apps");
        // A good answer fills the lists; the malformed answer after it must empty them again.
        apps.onSuccess(200, null, APPS.getBytes());
        apps.onSuccess(200, null, "{\"apps\":".getBytes());
        assertTrue(SplashScreenFragment.exitmodelArrayList.isEmpty());
        assertTrue(SplashScreenFragment.popupdata.isEmpty());

        // A failed call, or a malformed answer alone, moves on after the same delay.
        for (boolean failed : new boolean[]{true, false}) {
            // reset drops the previous round's captured handlers, so handler() finds this start's
            // request.
            AdServerFixtures.reset();
            MainActivity next = startOnline();
            if (failed) {
                AdServerFixtures.handler("Trending_Apps").onFailure(0, null, null, new java.net.UnknownHostException("adserver.example"));
            } else {
                AdServerFixtures.handler("Trending_Apps").onSuccess(200, null, "{\"apps\":".getBytes());
            }
            // Right after the answer the splash still shows: the move waits for the delay in both
            // cases.
            assertTrue(shown(next) instanceof SplashScreenFragment);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertTrue(shown(next) instanceof PhotoListFragment);
            assertTrue(SplashScreenFragment.exitmodelArrayList.isEmpty());
        }
    }
}
