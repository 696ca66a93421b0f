/*
 * Exercises the share flow on NewPhotoActivity's effects screen, which CreationFixtures builds
 * around a test face photo. share() clicks the share button, waits for the model's wait dialog,
 * renders one frame and waits until the save dialog with its saveimage view shows. The tests then
 * pick image, video or close and check the exported file under the export path's Image or Video
 * folder, the single MediaStore insert with its path and MIME type, the ShareActivity launch with
 * the shareimagepath extra, and the Constant flags. Leaving the screen during a video save must
 * start nothing.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.provider.*;

import com.example.asp_win_7.makemeold.*;
import com.example.asp_win_7.makemeold.datamanager.*;
import com.example.asp_win_7.makemeold.home.*;
import com.example.asp_win_7.makemeold.model.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static com.example.asp_win_7.makemeold.CreationFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 of issue 4: Share takes the next frame, then the save dialog exports it as an image or a
 * video under makemeold/, registers it with MediaStore and opens ShareActivity on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    NewPhotoActivity effects;

    @Before
    public void before() throws Exception {
        setUp();
        // The effects screen opens with an empty intent on a photo written by the fixtures.
        effects = effectsScreen(new Intent(), photo(new File(DataManager.getMainStoragePath(), "test/face.jpg")));
    }

    /** Share, and the frame that follows: the save dialog shows. */
    Dialog share() throws Exception {
        effects.findViewById(R.id.shareButton).performClick();
        // The wait dialog shows before the next frame, which dismisses it.
        await(() -> effects.mEffectsFragment.getModel().progressDialog != null);
        render(effects);
        // The latest dialog must be the save dialog (the one holding saveimage) and be showing,
        // not the wait dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.saveimage) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    List<ShadowContentResolver.InsertStatement> inserts() {
        return shadowOf(effects.getContentResolver()).getInsertStatements();
    }

    @Test
    public void saveImageExportsTheFrameAndOpensShareActivity() throws Exception {
        share().findViewById(R.id.saveimage).performClick();
        // A further frame follows the choice before the result is checked.
        render(effects);

        Intent next = shadowOf(effects).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("shareimagepath");
        // Comparing the parent plus a slash with the export path plus /Image/ checks that the file
        // sits directly in that folder.
        assertEquals(DataManager.getExportPath() + "/Image/", new File(path).getParent() + "/");
        assertTrue(path.endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        int c = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // The centre pixel must lie within a summed channel distance of 20 from 0x3366cc, which
        // allows for JPEG loss; the hex colour is the failure message.
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 0x33) + Math.abs(Color.green(c) - 0x66) + Math.abs(Color.blue(c) - 0xcc) < 20);
        assertTrue(Constant.isfromimage);
        assertTrue(effects.isFinishing());

        // Exactly one insert, into the external images table, carrying the file path and the JPEG
        // type.
        assertEquals(1, inserts().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts().get(0).getUri());
        ContentValues values = inserts().get(0).getContentValues();
        assertEquals(path, values.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void aFrameDrawnAtOnceAfterShareStillClosesTheWaitDialog() throws Exception {
        effects.findViewById(R.id.shareButton).performClick();
        // The frame is drawn before the test waits for the wait dialog, so the frame may come
        // first; the dialog must still end up closed.
        effects.mEffectsFragment.getModel().render(effects, GL, 512, 512);
        Thread.sleep(200);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.saveimage) != null);
        ProgressDialog wait = effects.mEffectsFragment.getModel().progressDialog;
        // Either no wait dialog is kept or it no longer shows.
        assertTrue(wait == null || !wait.isShowing());
    }

    @Test
    public void leavingWhileTheVideoIsSavedOpensNothing() throws Exception {
        share().findViewById(R.id.savevideo).performClick();
        // The screen is destroyed while the video is being saved; the sleep lets the save run out
        // before the check.
        screen.pause().stop().destroy();
        Thread.sleep(1500);
        idle();
        assertNull(shadowOf(effects).getNextStartedActivity());
    }

    @Test
    public void closeExportsNothingAndSaveVideoExportsTheEnginesVideo() throws Exception {
        Dialog save = share();
        // Close must dismiss the dialog, end the wait and leave the activity open with nothing
        // exported.
        save.findViewById(R.id.close).performClick();
        idle();
        assertFalse(save.isShowing());
        assertFalse("the wait is over", effects.mEffectsFragment.getModel().progressDialog != null
                && effects.mEffectsFragment.getModel().progressDialog.isShowing());
        assertNull(shadowOf(effects).getNextStartedActivity());
        assertFalse(effects.isFinishing());
        assertTrue(inserts().isEmpty());

        // A second share after Close still works, and the video choice exports.
        share().findViewById(R.id.savevideo).performClick();
        render(effects);
        await(effects::isFinishing);
        Intent next = shadowOf(effects).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("shareimagepath");
        assertEquals(DataManager.getExportPath() + "/Video/", new File(path).getParent() + "/");
        assertTrue(path.endsWith(".mp4"));
        assertTrue(new File(path).isFile());
        // Saving a video sets isfromvideo and clears isfromimage.
        assertTrue(Constant.isfromvideo);
        assertFalse(Constant.isfromimage);

        assertEquals(1, inserts().size());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts().get(0).getUri());
        ContentValues values = inserts().get(0).getContentValues();
        assertEquals(path, values.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4", values.getAsString(MediaStore.Video.Media.MIME_TYPE));
    }
}
