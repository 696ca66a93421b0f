/*
 * Tests MyCreationActivity, which pages the exported images and videos in a ViewPager of
 * RecyclerView lists. before() writes two photos and an empty mp4 under the export path's Image
 * and Video folders. page() finds a page's fragment by its pager tag and waits until each adapter
 * item has a bound row view. The tests open, delete and share rows through those views and check
 * the ShareActivity or chooser intents, the Constant flags, the confirm dialog and the adapter
 * counts. The Scanner shadow completes media scans at once, so Share receives a content uri.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.*;
import android.content.*;
import android.media.*;
import android.net.*;
import android.support.v4.app.Fragment;
import android.support.v7.widget.*;
import android.os.*;
import android.support.v4.view.*;
import android.view.*;
import android.widget.*;

import com.example.asp_win_7.makemeold.*;
import com.example.asp_win_7.makemeold.datamanager.*;
import com.example.asp_win_7.makemeold.home.*;
import com.example.asp_win_7.makemeold.model.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.*;

import static com.example.asp_win_7.makemeold.CreationFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5 of issue 4: My creations lists the exported images and videos; a tap opens ShareActivity,
 * Delete asks and removes the file and its row, Share opens the chooser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MyCreationTest.Scanner.class)
public class MyCreationTest {

    /** The media scanner, which Robolectric never completes: it hands back a media uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Calls the listener at once with the first path and a fixed uri, so the share intent's
         * stream can be checked against that uri.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            listener.onScanCompleted(paths[0], Uri.parse("content://media/external/file/7"));
        }
    }

    /**
     * Files made before each test: two images and one video.
     */
    File older, newer, video;

    @Before
    public void before() throws Exception {
        setUp();
        older = photo(new File(DataManager.getExportPath() + "/Image/2020-01-01_10-00-00.jpg"));
        newer = photo(new File(DataManager.getExportPath() + "/Image/2020-01-02_10-00-00.jpg"));
        video = new File(DataManager.getExportPath() + "/Video/2020-01-03_10-00-00.mp4");
        video.getParentFile().mkdirs();
        // An empty file is enough for the video page to show one row.
        new FileOutputStream(video).close();
    }

    static RecyclerView page(MyCreationActivity creations, int position) throws Exception {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is how
        // the page's fragment is found here.
        Fragment page = creations.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.imagesrecyclerview);
        // Waits until the list has laid out a view for every item, so getChildAt reaches each row.
        await(() -> list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void listsTheExportsOpensDeletesAndSharesThem() throws Exception {
        NewPhotoActivity newPhoto = Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
        newPhoto.findViewById(R.id.mycreation).performClick();
        Intent started = shadowOf(newPhoto).getNextStartedActivity();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, started).setup().get();

        RecyclerView photos = page(creations, 0);
        // The second row's thumbnail loads later; the screenshot waits for it.
        await(() -> ((ImageView) photos.getChildAt(1).findViewById(R.id.imageView2)).getDrawable() != null);
        Screens.save(creations, "creations-photos");
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.content_view).performClick();
        Intent opened = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        String first = opened.getStringExtra("shareimagepath");
        // This test does not fix the list order, so either photo may come first.
        assertTrue(first.equals(older.getPath()) || first.equals(newer.getPath()));
        assertTrue(Constant.isfromimage);

        // Delete asks first: the file still exists while the dialog shows, and yes closes it,
        // removes the file and drops the row.
        photos.getChildAt(0).findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(new File(first).exists());
        ask.findViewById(R.id.yes).performClick();
        assertFalse(ask.isShowing());
        assertFalse(new File(first).exists());
        assertEquals(1, photos.getAdapter().getItemCount());
        await(() -> photos.getChildCount() == 1);

        photos.getChildAt(0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://media/external/file/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        creations.findViewById(R.id.videos).performClick();
        // Tapping the videos tab moves the pager to page 1; the 600 ms let the switch settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, ((ViewPager) creations.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView videos = page(creations, 1);
        Screens.save(creations, "creations-videos");
        assertEquals(1, videos.getAdapter().getItemCount());
        // Video rows show the play mark.
        assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.play).getVisibility());
        videos.getChildAt(0).findViewById(R.id.content_view).performClick();
        opened = shadowOf(creations).getNextStartedActivity();
        assertEquals(video.getPath(), opened.getStringExtra("shareimagepath"));
        assertTrue(Constant.isfromvideo);
    }

    @Test
    public void theHomeListOpensMyCreationsEmptyBeforeAnyExport() throws Exception {
        // With the export folder gone, both pages must be empty.
        StorageHelper.deleteRecursive(new File(DataManager.getExportPath()));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Passes the splash delay so the home list shows, then clears earlier launches so the next
        // one found is the click's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        shadowOf(home.get()).clearNextStartedActivities();
        home.get().findViewById(R.id.mycreation).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), started.getComponent().getClassName());

        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, started).setup().get();
        assertEquals(0, page(creations, 0).getAdapter().getItemCount());
        assertEquals(0, page(creations, 1).getAdapter().getItemCount());
    }

    @Test
    public void deleteKeepsTheFileOnNoOrTheRowWhenTheFileIsGoneAndVideosShareAsVideo() throws Exception {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView videos = page(creations, 1);
        // No closes the dialog and keeps both the file and the row.
        videos.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(video.exists());
        assertEquals(1, videos.getAdapter().getItemCount());

        videos.getChildAt(0).findViewById(R.id.share).performClick();
        Intent send = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());

        RecyclerView photos = page(creations, 0);
        // Both photo files are removed outside the list; confirming a delete afterwards leaves
        // both rows in place.
        assertTrue(older.delete() && newer.delete());
        photos.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
