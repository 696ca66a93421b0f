/*
 * Drives the home list's back press with the ad server client shadowed and checks which exit
 * appears. One is a dialog with close, rate and exit buttons; the other is the exit screen's
 * three-column grid of listed apps. setUp starts each test offline, with permissions granted,
 * strict activity resolution, AsyncTask run inline and thumbnails served. homeList waits out the
 * splash, and tests then fill SplashScreenFragment.exitmodelArrayList through add and switch
 * AdData.showpopup and the online flag. Starts are read back from the application's shadow through
 * nextStarted, and dialogs through ShadowDialog.
 */
package com.example.asp_win_7.makemeold.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.AdData;
import com.example.asp_win_7.makemeold.AdServerFixtures;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.Screens;
import com.example.asp_win_7.makemeold.Exit.Exit_Activity;
import com.example.asp_win_7.makemeold.Exit.Exitmodel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back on the home list: the exit dialog, or (online, popup on, apps listed) the exit screen's
 * grid of other apps. Starting an activity nothing handles fails here as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AdServerFixtures.Client.class, instrumentedPackages = "com.loopj.android.http")
public class ExitTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdServerFixtures.reset();
        AdServerFixtures.online(false);
        shadowOf(app).grantPermissions(SplashTest.PERMISSIONS);
        // With checks on, a start that no resolve info matches throws ActivityNotFoundException,
        // so the store and rate taps succeed only after handled has run for their URI.
        shadowOf(app).checkActivities(true);
        // AsyncTask work runs on the calling thread, so background loads finish before the call
        // that queued them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdServerFixtures.serveThumbnails();
    }

    /** Lets an app of this package handle uri, as a store app or a browser would. */
    void handled(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.handler";
        info.activityInfo.name = "com.handler.View";
        // Only an ACTION_VIEW intent whose data equals this URI resolves. The handler's package
        // and class names are only matched, never run.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    MainActivity homeList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3100 ms of looper time carries the app past the splash, and the assertion below confirms
        // the photo list has replaced it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(main.getFragmentManager().findFragmentById(android.R.id.content) instanceof PhotoListFragment);
        shadowOf(main).clearNextStartedActivities();  // the new photo screen of an empty home list
        return main;
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    Dialog back(MainActivity main) {
        // The latest dialog is read before and after the back press, so a dialog left over from an
        // earlier press can't pass for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The list is a static field of SplashScreenFragment, so an entry stays until something clears
     * it. For example, add("atlas", 1) gives thumbnail atlas.png and package com.other.atlas, the
     * package in the store URI the grid test taps.
     */
    static void add(String title, int sort) {
        Exitmodel model = new Exitmodel();
        model.setTitle(title);
        model.setThumbnail(title + ".png");
        model.setPackage_name("com.other." + title);
        model.setSort(sort);
        SplashScreenFragment.exitmodelArrayList.add(model);
    }

    @Test
    public void backOnlineOpensExitGridWhoseTapOpensTheStoreAndCloseTheExitDialog() throws Exception {
        // Online is set before the activity is built so the splash requests ads and trending apps.
        // The two handler replies below answer those requests with SplashTest's responses.
        AdServerFixtures.online(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdServerFixtures.handler("ManageAds").onSuccess(200, null, SplashTest.ADS.getBytes());
        AdServerFixtures.handler("Trending_Apps").onSuccess(200, null, SplashTest.APPS.getBytes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Clears the starts made during the splash, so nextStarted after the back press sees only
        // the exit screen.
        shadowOf(main).clearNextStartedActivities();

        main.onBackPressed();
        Intent intent = nextStarted();
        assertEquals(Exit_Activity.class.getName(), intent.getComponent().getClassName());
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.exitrecyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // Four items in three columns: the first and third share a top, and the fourth starts a
        // second row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
        View atlas = grid.getChildAt(0);
        assertEquals("Atlas", ((TextView) atlas.findViewById(R.id.appname)).getText().toString());
        assertEquals("Drums", ((TextView) grid.getChildAt(3).findViewById(R.id.appname)).getText().toString());
        ImageView icon = (ImageView) atlas.findViewById(R.id.appicon);
        // Icons load asynchronously through Glide. Once the drawable is one of Glide's classes,
        // the thumbnail URL has been requested, and the next line checks that it was.
        AdServerFixtures.await(() -> icon.getDrawable().getClass().getName().startsWith("com.bumptech.glide"));
        assertTrue(AdServerFixtures.thumbnails.contains("http://apps.example/App/Trending_Apps/thumbnail/atlas.png"));
        Screens.save(exit, "exit-apps");

        // The tap on atlas opens the store URI for its package, which resolves only because of
        // this handler.
        handled("market://details?id=com.other.atlas");
        atlas.performClick();
        assertEquals("market://details?id=com.other.atlas", nextStarted().getDataString());

        // Close on the exit screen opens the exit dialog. The dialog's own close dismisses it and
        // finishes the exit screen as well.
        exit.findViewById(R.id.close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogOfflineWithoutPopupOrWithoutApps() throws Exception {
        MainActivity main = homeList();
        // An app is listed and the popup is on, so on the first press only the offline flag keeps
        // the exit grid away.
        add("atlas", 1);
        AdData.showpopup = 1;
        back(main).dismiss();                    // offline
        AdServerFixtures.online(true);
        AdData.showpopup = 0;
        back(main).dismiss();                    // popup off
        AdData.showpopup = 1;
        SplashScreenFragment.exitmodelArrayList.clear();
        back(main).dismiss();                    // no apps listed
        // None of the three back presses started the exit screen.
        assertNull(nextStarted());
    }

    @Test
    public void exitDialogClosesRatesOnlyWhenAStoreHandlesItAndExits() throws Exception {
        MainActivity main = homeList();
        Dialog dialog = back(main);
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Close only dismisses; the home list keeps running.
        assertFalse(main.isFinishing());

        dialog = back(main);
        dialog.findViewById(R.id.rateapp).performClick();
        assertFalse(dialog.isShowing());
        // With no store registered, rate still dismisses the dialog, and the failed start surfaces
        // nowhere: nothing is recorded and nothing throws.
        assertNull(nextStarted());

        handled("market://details?id=com.mobile.makemeold.agepredictor");
        // A new dialog is needed because rate dismissed the last one. Now the app's store URI
        // resolves and is started, and the home list stays open.
        back(main).findViewById(R.id.rateapp).performClick();
        assertEquals("market://details?id=com.mobile.makemeold.agepredictor", nextStarted().getDataString());
        assertFalse(main.isFinishing());

        dialog = back(main);
        dialog.findViewById(R.id.exitapp).performClick();
        assertFalse(dialog.isShowing());
        // Of the three dialog buttons, only exit finishes the home list.
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitScreenTapWithoutStoreOpensWebPageAndItsRateNeedsAStore() throws Exception {
        add("birds", 2);
        // The exit screen is built directly, with no intent, and lists what add put in the static
        // list.
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.exitrecyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the web details page is handled, so the tap falls back from the store URI to it.
        handled("http://play.google.com/store/apps/details?id=com.other.birds");
        grid.getChildAt(0).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.other.birds", nextStarted().getDataString());

        exit.findViewById(R.id.close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rateapp).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        // Rate with no store dismisses the dialog, starts nothing and leaves the exit screen open.
        assertFalse(exit.isFinishing());

        handled("market://details?id=com.mobile.makemeold.agepredictor");
        exit.findViewById(R.id.close).performClick();
        // Once a store handles the app's own details URI, rate from a new dialog opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateapp).performClick();
        assertEquals("market://details?id=com.mobile.makemeold.agepredictor", nextStarted().getDataString());
    }
}
