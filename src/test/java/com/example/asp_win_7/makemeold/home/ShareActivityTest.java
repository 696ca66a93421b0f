/*
 * Opens ShareActivity on an export made by CreationFixtures, setting the static image or video
 * flags before the build, then checks what each share button starts. install registers a package
 * with an ACTION_SEND activity for any type plus a launcher activity, so each test chooses which
 * share targets exist. With activity checks on, a send to a package that isn't installed cannot
 * resolve. rateDialog picks the showing dialog that has a rate button, so tests can see whether
 * the screen asked for a rating. The three arrays are parallel: BUTTONS[i] pairs with APPS[i] and
 * with the missing-app toast MISSING[i].
 */
package com.example.asp_win_7.makemeold.home;

import android.app.*;
import android.content.*;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.example.asp_win_7.makemeold.*;
import com.example.asp_win_7.makemeold.datamanager.*;
import com.example.asp_win_7.makemeold.model.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;

import static com.example.asp_win_7.makemeold.CreationFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4 of issue 4: ShareActivity shows the export, sends it to the app of each share button (or
 * says the app is missing), asks for a rating until the user rates once, and Home leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    static final int[] BUTTONS = {R.id.whatsappshare, R.id.instagramshare, R.id.facebookshare, R.id.snapshare, R.id.twittershare};
    static final String[] APPS = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.snapchat.android", "com.twitter.android"};
    /**
     * These toast texts are compared exactly, wording included, with what each button shows when
     * its package is absent.
     */
    static final String[] MISSING = {"Whatsapp doesn't installed", "Instagram doesn't installed",
            "Facebook doesn't installed", "Snapchat doesn't installed", "Twitter doesn't installed"};

    Application app;
    String image;

    @Before
    public void before() throws Exception {
        // CreationFixtures.setUp clears the storage folders, runs AsyncTask inline and resets the
        // static image, video and rate flags before each test.
        app = setUp();
        // A start that no installed app can take fails, as on a device.
        shadowOf(app).checkActivities(true);
        // The export sits in the Image folder under the export path. The activity receives its
        // plain path string, not a URI.
        image = photo(new File(DataManager.getExportPath() + "/Image/2020-01-01_10-00-00.jpg")).getPath();
    }

    /** An app with an activity that takes shares, and a launcher entry. */
    void install(String app) {
        ShadowPackageManager packages = shadowOf(this.app.getPackageManager());
        ComponentName share = new ComponentName(app, app + ".ShareActivity");
        packages.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(share, filter);
        ComponentName main = new ComponentName(app, app + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** ShareActivity as the save dialog opens it. */
    ShareActivity open(String path, boolean image) {
        // Both flags are set, one true and one false, before the activity is built, so it is
        // created with them in place. Only the path travels in the intent.
        Constant.isfromimage = image;
        Constant.isfromvideo = !image;
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("shareimagepath", path)).setup().get();
    }

    /** The rate dialog, if one shows. */
    static Dialog rateDialog() {
        // getShownDialogs keeps dialogs that have since been dismissed, so isShowing filters those
        // out, and the rateapp view tells the rate dialog apart from any other.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rateapp) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void showsTheImageSendsItToWhatsappAndHomeLeaves() throws Exception {
        install("com.whatsapp");
        ShareActivity share = open(image, true);
        // The rate dialog appears on the first open and is dismissed before the screen below it is
        // checked.
        assertNotNull(rateDialog());
        rateDialog().findViewById(R.id.rel_nothnks).performClick();
        idle();

        ImageView shown = (ImageView) share.findViewById(R.id.shareimge);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.sharevideo).getVisibility());
        assertNotNull(shown.getDrawable());
        Screens.save(share, "share-image");

        share.findViewById(R.id.whatsappshare).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        // The image goes out as a URI parsed from its plain file path, unlike the video test,
        // where a content URI comes through the FileProvider.
        assertEquals(Uri.parse(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.home).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void eachButtonSendsTheImageToItsAppOrSaysTheAppIsMissing() throws Exception {
        // No package is installed yet, so every button shows its missing-app toast.
        ShareActivity share = open(image, true);
        for (int i = 0; i < BUTTONS.length; i++) {
            share.findViewById(BUTTONS[i]).performClick();
            assertEquals(MISSING[i], ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        share.findViewById(R.id.moreshare).performClick();
        // With no send target installed, the more button shows no toast and starts nothing.
        assertNull("no app: nothing happens", ShadowToast.getLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        for (String app : APPS) {
            install(app);
        }
        for (int i = 0; i < BUTTONS.length; i++) {
            share.findViewById(BUTTONS[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // A button may target its app by component or by package alone; either way the package
            // must be the one at the same index.
            assertEquals(APPS[i], sent.getComponent() != null ? sent.getComponent().getPackageName() : sent.getPackage());
            assertEquals(Uri.parse(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        share.findViewById(R.id.moreshare).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // More sends with no package set, leaving the choice of app to the system's resolver.
        assertNull(sent.getPackage());
        assertEquals("image/*", sent.getType());
    }

    @Test
    public void playsTheVideoAndSendsItThroughTheFileProvider() throws Exception {
        File video = new File(DataManager.getExportPath() + "/Video/2020-01-01_10-00-00.mp4");
        video.getParentFile().mkdirs();
        // An empty file is enough, because the shadowed video view records its URI and state
        // without decoding anything.
        new FileOutputStream(video).close();
        install("com.whatsapp");
        ShareActivity share = open(video.getPath(), false);

        VideoView shown = (VideoView) share.findViewById(R.id.sharevideo);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.shareimge).getVisibility());
        ShadowVideoView player = shadowOf(shown);
        assertEquals(video.getPath(), player.getVideoURIString());
        // START shows that the video view was told to start once it was shown.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        share.findViewById(R.id.whatsappshare).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/*", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the app's package followed by .fileprovider, and the path ends with the
        // export's folder and file name.
        assertEquals("com.mobile.makemeold.agepredictor.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/makemeold/Video/2020-01-01_10-00-00.mp4"));
        // The read grant lets the receiving app open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theRateDialogShowsUntilTheUserRates() throws Exception {
        open(image, true);
        rateDialog().findViewById(R.id.rel_nothnks).performClick();
        // No thanks dismisses the dialog, but the next open asks again.
        assertNull(rateDialog());

        ShareActivity again = open(image, true);
        rateDialog().findViewById(R.id.rateapp).performClick();
        assertNull(rateDialog());
        // Rate dismisses the dialog even when no store app is installed to open.
        assertNull("no store app: nothing opens", shadowOf(again).getNextStartedActivity());

        open(image, true);
        // After one tap on rate, opening the screen again shows no rate dialog.
        assertNull(rateDialog());
    }
}
