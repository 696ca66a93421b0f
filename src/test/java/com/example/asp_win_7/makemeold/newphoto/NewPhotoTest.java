/*
 * Robolectric tests that drive NewPhotoActivity through its whole flow: picking a photo from the
 * gallery or the camera, placing the eye and mouth markers, then using the effects screen for
 * effect, mix and video strips, face editing, locked effects and saving. Photos, screens, taps,
 * drags and frames come from helpers imported statically from PhotoFixtures and CreationFixtures,
 * and every test starts from setUp's Application. Several tests set static ALAppController flags
 * or tones before building a screen, then check that the activity read and cleared them. Tests
 * that reach the effects screen read back the engine's kept fields by reflection, because the
 * engine draws nothing.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apptly.glJni.GL2JNILib;
import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.CreationFixtures;
import com.example.asp_win_7.makemeold.EyesAndMouthView;
import com.example.asp_win_7.makemeold.GLView;
import com.example.asp_win_7.makemeold.PhotoFixtures;
import com.example.asp_win_7.makemeold.PhotoGalleryActivity;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.helper.ByteImageToSquareBitmapConverter;
import com.example.asp_win_7.makemeold.home.MainActivity;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.FaceVectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.media.ExifInterface.ORIENTATION_NORMAL;
import static android.media.ExifInterface.ORIENTATION_ROTATE_180;
import static android.media.ExifInterface.ORIENTATION_ROTATE_270;
import static android.media.ExifInterface.ORIENTATION_ROTATE_90;
import static com.example.asp_win_7.makemeold.PhotoFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * The new-photo jobs, each run as a user would from NewPhotoActivity's own screen on photos made
 * for the purpose; then the rules, branches and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPhotoTest {

    /**
     * Replaced before every test by setUp; mediaStore fills its photo store and the orientation
     * test writes its JPEG into its cache folder.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the state PhotoFixtures.setUp returns
        // rather than from what an earlier test left behind.
        app = PhotoFixtures.setUp();
    }

    /**
     * Full gallery job: open the picker from the new-photo screen, check its grid, pick, and hand
     * the result back the way the system would.
     */
    @Test
    public void galleryPickShowsTheSquarePhotoToPlaceTheFeaturesOn() throws Exception {
        // Three photos; only the newest, taken at 3000, has its red side up.
        File newest = mediaStore(app, BOTTOM, 1000, TOP, 3000, BOTTOM, 2000).get(1);
        // get(1) in the line above takes the file of the second side/time pair, the one taken at
        // 3000.
        NewPhotoActivity newPhoto = newPhotoScreen();
        newPhoto.findViewById(R.id.gallery).performClick();
        // Robolectric records activities started for result; this takes the picker's intent so it
        // can be built and answered by hand.
        ShadowActivity.IntentForResult pick = shadowOf(newPhoto).getNextStartedActivityForResult();
        assertEquals(PhotoGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());

        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, pick.intent).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recyclerphotos);
        // The grid must lay out three per row, so with three photos all three cells are on one
        // row, which the next two assertions confirm by count and by equal tops.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        screen(gallery, "job1-gallery");
        tap(grid);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        // The returned path must be the 3000 photo, not the first one given to mediaStore, so the
        // picker ranks by time and not by insertion.
        assertEquals(newest.getPath(), result.getStringExtra("result"));

        // Delivers the picker's result as if the system had returned it; idleFor(0) then runs the
        // work it posts before the screen is inspected.
        shadowOf(newPhoto).receiveResult(pick.intent, Activity.RESULT_OK, result);
        idleFor(0);
        screen(newPhoto, "job1-features");
        assertTrue(upright(features(newPhoto)));
    }

    /** The 512 square that the features screen shows. */
    private static Bitmap features(Activity newPhoto) {
        // The features screen must be the fragment placed in the activity's content frame, and its
        // preview must be a 512 by 512 square bitmap.
        assertTrue(newPhoto.getFragmentManager().findFragmentById(android.R.id.content) instanceof EyesAndMouthFragment);
        Bitmap shown = ((BitmapDrawable) ((ImageView) newPhoto.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
        assertEquals(512, shown.getWidth());
        assertEquals(512, shown.getHeight());
        return shown;
    }

    /**
     * EXIF rotate-90 with the red side on the sensor's left: the activity must turn it so the red
     * side ends up at the top of the square.
     */
    @Test
    public void cameraPhotoShowsUprightToPlaceTheFeaturesOn() throws Exception {
        // Taken sideways: the sensor's left is the top of the scene, as EXIF says.
        NewPhotoActivity newPhoto = viaCamera(newPhotoScreen(), 800, 600, LEFT, ORIENTATION_ROTATE_90);
        screen(newPhoto, "job2-features");
        assertTrue(upright(features(newPhoto)));
    }

    @Test
    @Config(shadows = FaceShadow.class)
    public void placedFeaturesOpenTheEffectsScreenWhoseFirstFrameWritesTheWorkingFiles() throws Exception {
        // The expected points below put each eye 50 units either side of (256, 200) and the mouth
        // 112 below, in the 512 square's units.
        FaceShadow.mid.set(256, 200);
        FaceShadow.eyes = 100;
        NewPhotoActivity newPhoto = viaCamera(newPhotoScreen(), 800, 600, LEFT, ORIENTATION_ROTATE_90);
        EyesAndMouthView features = (EyesAndMouthView) newPhoto.findViewById(R.id.eyes_and_mouth_touch_view);
        // k turns 512-square units into view pixels; for example, a 1024 pixel tall view gives k =
        // 2, so the left eye is expected near (412, 400).
        float k = features.getHeight() / 512f;
        // Points are whole pixels made from scaled floats, so assertNear allows two pixels of
        // rounding on each axis.
        assertNear(206 * k, 200 * k, features.getLeftEyePoint());
        assertNear(306 * k, 200 * k, features.getRightEyePoint());
        assertNear(256 * k, 312 * k, features.getMouthPoint());
        Point eye = features.getLeftEyePoint();
        // Moves the left eye 20 pixels left and 12 down; the next line checks it moved by exactly
        // that, with no clamping.
        drag(features, eye.x, eye.y, -20, 12);
        assertEquals(new Point(eye.x - 20, eye.y + 12), features.getLeftEyePoint());
        screen(newPhoto, "job3-features");

        newPhoto.findViewById(R.id.btn_he_wolf).performClick();
        idleFor(0);
        assertTrue(newPhoto.mEffectsFragment.isVisible());
        // The wolf button on the features screen picks the male face.
        assertTrue(newPhoto.isMale());
        FaceVectors face = newPhoto.getCurrentFaceVectors();
        // The saved face vectors are in 512-square units again, so the dragged view point is
        // divided back by k.
        assertNear((eye.x - 20) / k, (eye.y + 12) / k, face.leftEye);
        File work = new File(DataManager.getWorkingImagePath());
        // face.png must not exist yet: the engine's faceInitializeRaw writes it as a PNG only when
        // the first frame is drawn.
        assertFalse(new File(work, "face.png").exists());

        frame(newPhoto);
        screen(newPhoto, "job3-effects");
        // After the first frame the window must not carry the not-touchable flag; the mask
        // isolates that one bit of the flags.
        assertEquals(0, newPhoto.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        byte[] texture = Files.readAllBytes(new File(work, "face.png").toPath());
        assertTrue(upright(BitmapFactory.decodeByteArray(texture, 0, texture.length)));
        List<String> lines = Files.readAllLines(new File(work, "FaceCoordinates.txt").toPath());
        // The first line must be the literal "10"; the following lines hold the points.
        assertEquals("10", lines.get(0));
        String[] leftEye = lines.get(1).split(" ");
        // Coordinates are stored as fractions of 512 with y flipped: a left eye at (200, 212) is
        // written as 0.3906 and (512 - 212) / 512 = 0.5859.
        assertEquals(face.leftEye.x / 512f, Float.parseFloat(leftEye[0]), 1e-4);
        assertEquals((512 - face.leftEye.y) / 512f, Float.parseFloat(leftEye[1]), 1e-4);
        // With no effect tapped yet, the effect file holds level 2.
        assertEquals(2, effectFileLevel());
    }

    /**
     * Checks both axes against the expected float with a two-pixel tolerance.
     */
    private static void assertNear(float x, float y, Point point) {
        assertEquals(x, point.x, 2);
        assertEquals(y, point.y, 2);
    }

    /** The age level that the working folder's effect file holds after its effect. */
    private static int effectFileLevel() throws Exception {
        File effect = new File(DataManager.getWorkingImagePath(), "effect");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(effect))) {
            // The effect file holds one serialized object followed by an int; the object is read
            // and dropped only to reach the int.
            in.readObject();
            return in.readInt();
        }
    }

    @Test
    public void effectsScreenFillsItsStripsAndAppliesWhatIsTapped() throws Exception {
        // The screen is opened with the plain next button and with the camera photo that job 2
        // checks.
        NewPhotoActivity newPhoto = toEffects(viaCamera(newPhotoScreen(), 800, 600, LEFT, ORIENTATION_ROTATE_90), R.id.btn_next);
        screen(newPhoto, "job4-effects");
        // Each strip must hold exactly these effect modes, in this order, which assertModes checks
        // row by row.
        assertModes(newPhoto, R.id.effects_scroll_view, 300, 301, 302, 303, 304, 103, 101, 102, 200);
        assertModes(newPhoto, R.id.mix_scroll_view, 0, 1, 3, 6);
        assertModes(newPhoto, R.id.video_scroll_view, 710, 705, 706, 707, 708, 709, 741);
        // The renderer is given the fragment's model on the next line so that taps on effect rows
        // reach this engine.
        GL2JNILib engine = newPhoto.mEffectsFragment.getModel().getEngine().getGl2jniLib();
        ((GLView) newPhoto.findViewById(R.id.glTestView)).initRenderer(newPhoto.mEffectsFragment.getModel());

        tapRow(newPhoto, R.id.effects_scroll_view, 301);
        idleFor(200);
        // Tapping mode 301 must set age level 1 both in the engine and, after 200 ms of idling, in
        // the saved effect file.
        assertEquals(1, (int) getField(engine, "oldMode"));
        assertEquals(1, effectFileLevel());
        // Only the tapped row shows its selection mark; its neighbour stays unmarked.
        assertShown(true, row(newPhoto, R.id.effects_scroll_view, 301).findViewById(R.id.selectionView));
        assertShown(false, row(newPhoto, R.id.effects_scroll_view, 302).findViewById(R.id.selectionView));

        EffectView beard = row(newPhoto, R.id.effects_scroll_view, 101);
        tapRow(newPhoto, R.id.effects_scroll_view, 101);
        // Each tap on 101 flips the engine's beard flag, and the row's icon switches between the
        // select and unselect drawables to match.
        assertTrue(engine.isGrowingBeard());
        assertEquals(R.drawable.ic_aging_beard_select, icon(beard));
        tapRow(newPhoto, R.id.effects_scroll_view, 101);
        assertFalse(engine.isGrowingBeard());
        assertEquals(R.drawable.ic_aging_beard_unselect, icon(beard));
        tapRow(newPhoto, R.id.effects_scroll_view, 102);
        // Sweating is a single static flag shared by every engine, so the second tap turns it back
        // off and leaves no state for later tests.
        assertTrue(GL2JNILib.isSweating());
        tapRow(newPhoto, R.id.effects_scroll_view, 102);
        assertFalse(GL2JNILib.isSweating());

        tapRow(newPhoto, R.id.effects_scroll_view, 103);
        // Mode 103 does not change the face; it sends the user to the store listing instead.
        Intent store = shadowOf(newPhoto).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mobile.makemeold.agepredictor.monsterfy", store.getDataString());

        // The list of played sounds is taken before the switch so that the switch's sound can be
        // found in it afterwards.
        List<ShadowMediaPlayer> played = playedSounds();
        newPhoto.findViewById(R.id.videoEffectRadioButton).performClick();
        assertShown(true, newPhoto.findViewById(R.id.video_scrolls));
        assertShown(false, newPhoto.findViewById(R.id.effect_scrolls));
        // Switching to the video strips plays the throat-clearing sound, and its first row, 710,
        // starts selected.
        assertSound(played, R.raw.o2clear_throat22050m);
        assertShown(true, row(newPhoto, R.id.video_scroll_view, 710).findViewById(R.id.selectionView));
        screen(newPhoto, "job4-video");
    }

    @Test
    public void faceVectorsReadBackAsWrittenWithTheirMissingPoints() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The constructor's argument order is left eye, left ear, right eye, right ear and
            // mouth, as the reads below show; two of them are null.
            out.writeObject(new FaceVectors(new Point(1, 2), null, new Point(3, 4), new Point(5, 6), null));
        }
        // A round trip through Java serialization must keep the null points null rather than drop
        // them or fill them in.
        FaceVectors face = (FaceVectors) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(new Point(1, 2), face.leftEye);
        assertNull(face.leftEar);
        assertEquals(new Point(3, 4), face.rightEye);
        assertEquals(new Point(5, 6), face.rightEar);
        assertNull(face.mouth);
    }

    private static void assertModes(Activity activity, int strip, int... modes) {
        // The strip's rows are the EffectViews inside its container, in display order.
        LinearLayout rows = ((EffectsHorizontalScrollView) activity.findViewById(strip)).getContainer();
        assertEquals(modes.length, rows.getChildCount());
        for (int i = 0; i < modes.length; i++) {
            // Compares each row's mode, taken with getEffectMode(true), to the expected one at the
            // same position.
            assertEquals(modes[i], ((EffectView) rows.getChildAt(i)).getEffect().getEffectMode(true));
        }
    }

    private static int icon(EffectView row) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from,
        // which tells the selected icon from the unselected one.
        return shadowOf(((ImageView) row.findViewById(R.id.effect_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void backFromTheEffectsScreenReopensTheWayThePhotoCame() throws Exception {
        NewPhotoActivity camera = toEffects(viaCamera(newPhotoScreen(), 800, 600, LEFT, ORIENTATION_ROTATE_90), R.id.btn_next);
        // Drops the camera and other intents started earlier, so restarted sees only what leaving
        // the screen starts.
        shadowOf(camera).clearNextStartedActivities();
        camera.onBackPressed();
        // The restarted screen must go straight back to the camera, which is how its photo first
        // came.
        NewPhotoActivity again = Robolectric.buildActivity(NewPhotoActivity.class, restarted(camera)).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(again).getNextStartedActivityForResult().intent.getAction());

        // One photo is enough for viaGallery to pick.
        mediaStore(app, TOP, 1);
        NewPhotoActivity gallery = toEffects(viaGallery(newPhotoScreen()), R.id.btn_next);
        shadowOf(gallery).clearNextStartedActivities();
        // The on-screen back button behaves like the system back here: it finishes the screen and
        // restarts it toward the gallery.
        gallery.findViewById(R.id.back).performClick();
        again = Robolectric.buildActivity(NewPhotoActivity.class, restarted(gallery)).setup().get();
        assertEquals(PhotoGalleryActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The NewPhotoActivity that the finishing one starts a moment later. */
    private static Intent restarted(Activity finishing) throws Exception {
        assertTrue(finishing.isFinishing());
        // Leaving the screen starts the new one later, so the test waits for it; peek leaves the
        // intent queued and the next line takes it.
        assertTrue(waitFor(() -> shadowOf(finishing).peekNextStartedActivity() != null));
        Intent intent = shadowOf(finishing).getNextStartedActivity();
        assertEquals(NewPhotoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void emptyGalleryCancelledPicksAndAnUnreadablePhoto() throws Exception {
        mediaStore(app);
        NewPhotoActivity newPhoto = newPhotoScreen();
        newPhoto.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(newPhoto).getNextStartedActivityForResult();
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, pick.intent).setup().get();
        // With no photos the grid gets no adapter at all, rather than an empty one.
        assertNull(((RecyclerView) gallery.findViewById(R.id.recyclerphotos)).getAdapter());
        gallery.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        // Cancelled from its own screen, the screen stays; cancelled when a flag opened the
        // gallery at once, there is no screen to go back to.
        shadowOf(newPhoto).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(newPhoto.isFinishing());
        assertShown(true, newPhoto.findViewById(R.id.gallery));
        // When this flag is set, creating the screen opens the gallery by itself and clears the
        // flag, as the next assertions check.
        ALAppController.shouldLaunchPhotoGallery = true;
        NewPhotoActivity flagged = newPhotoScreen();
        pick = shadowOf(flagged).getNextStartedActivityForResult();
        assertEquals(PhotoGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertFalse(ALAppController.shouldLaunchPhotoGallery);
        shadowOf(flagged).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(flagged.isFinishing());

        // Overwrites the only photo with text, so decoding it fails when it is picked.
        Files.write(mediaStore(app, TOP, 1).get(0).toPath(), "not a photo".getBytes());
        NewPhotoActivity unreadable = viaGallery(newPhotoScreen());
        // An unreadable pick shows this toast and leaves the screen with no current bitmap.
        assertEquals("Please retake photo", ShadowToast.getTextOfLatestToast());
        assertNull(unreadable.getCurrentBitmap());
    }

    @Test
    public void cameraPhotosOfEachOrientationShowUprightAndCancelledShotsReturn() throws Exception {
        // Portrait and landscape photos with normal orientation, then one rotated 180 with the red
        // side at the bottom and one rotated 270 with it on the right; each must come out with the
        // red side on top.
        assertTrue(upright(viaCamera(newPhotoScreen(), 600, 800, TOP, ORIENTATION_NORMAL).getCurrentBitmap()));
        assertTrue(upright(viaCamera(newPhotoScreen(), 800, 600, TOP, ORIENTATION_NORMAL).getCurrentBitmap()));
        byte[] wide = Files.readAllBytes(jpeg(new File(app.getCacheDir(), "wide.jpg"), 800, 600, TOP, 0).toPath());
        // The converter is called directly on the JPEG bytes, skipping the activity, with 0 as its
        // first argument, the same value the JPEG was written with.
        assertTrue(upright(ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes(0, wide)));
        assertTrue(upright(viaCamera(newPhotoScreen(), 600, 800, BOTTOM, ORIENTATION_ROTATE_180).getCurrentBitmap()));
        assertTrue(upright(viaCamera(newPhotoScreen(), 800, 600, RIGHT, ORIENTATION_ROTATE_270).getCurrentBitmap()));

        NewPhotoActivity newPhoto = newPhotoScreen();
        newPhoto.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(newPhoto).getNextStartedActivityForResult();
        // A cancelled shot started from the screen's own camera button leaves the screen open.
        shadowOf(newPhoto).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertFalse(newPhoto.isFinishing());
        // The camera flag works like the gallery flag: the screen starts the capture by itself,
        // clears the flag, and closes if the shot is cancelled.
        ALAppController.isImageCaptured = true;
        NewPhotoActivity flagged = newPhotoScreen();
        capture = shadowOf(flagged).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertFalse(ALAppController.isImageCaptured);
        shadowOf(flagged).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(flagged.isFinishing());
    }

    @Test
    public void markersStartWhereTheLayoutPutsThemWithoutAFaceAndDragWithinTheirLimits() throws Exception {
        // Without FaceShadow no face points are given, so the markers take their default layout
        // positions.
        NewPhotoActivity newPhoto = viaCamera(newPhotoScreen(), 600, 800, TOP, 0);
        EyesAndMouthView features = (EyesAndMouthView) newPhoto.findViewById(R.id.eyes_and_mouth_touch_view);
        int w = features.getWidth(), h = features.getHeight();
        float dp = newPhoto.getResources().getDisplayMetrics().density;
        // Defaults are offsets in dp from the view centre: with a 512 square view and density 1,
        // the eyes start at (206, 216) and (306, 216) and the mouth at (256, 326).
        assertEquals(new Point((int) (w / 2 - 50 * dp), (int) (h / 2 - 40 * dp)), features.getLeftEyePoint());
        assertEquals(new Point((int) (w / 2 + 50 * dp), (int) (h / 2 - 40 * dp)), features.getRightEyePoint());
        assertEquals(new Point(w / 2, (int) (h / 2 + 70 * dp)), features.getMouthPoint());

        // The mouth stays below the eyes and inside the view.
        drag(features, w / 2, features.getMouthPoint().y, 0, -h);
        // Dragging the mouth a full view height upward stops it level with the eyes.
        assertEquals(features.getLeftEyePoint().y, features.getMouthPoint().y);
        drag(features, w / 2, features.getMouthPoint().y, 0, 2 * h);
        // Dragging it two heights down stops it 20 dp above the bottom edge, within one pixel.
        assertEquals(h - 20 * dp, features.getMouthPoint().y, 1);
        // An eye stays above the mouth, and the left eye left of the right one.
        View leftEye = newPhoto.findViewById(R.id.eye_left);
        drag(features, features.getLeftEyePoint().x, features.getLeftEyePoint().y, 0, 2 * h);
        // An eye dragged down stops level with the mouth; the mouth marker then has a negative
        // rotation.
        assertEquals(features.getMouthPoint().y, features.getLeftEyePoint().y);
        assertTrue(newPhoto.findViewById(R.id.mouth).getRotation() < 0);
        drag(features, features.getLeftEyePoint().x, features.getLeftEyePoint().y, 2 * w, 0);
        // Dragged far right, the left eye stops at the right eye's x.
        assertEquals(features.getRightEyePoint().x, features.getLeftEyePoint().x);
        // A held marker grows, and shrinks back when let go.
        assertEquals(1f, leftEye.getScaleX(), 0.001);
    }

    @Test
    public void eachFeaturesButtonOpensTheEffectsScreenWithItsGenderAndSkinTone() throws Exception {
        int[] buttons = {R.id.btn_she_wolf, R.id.btn_next, R.id.selectionImageButton0, R.id.selectionImageButton1,
                R.id.selectionImageButton2, R.id.selectionImageButton3, R.id.selectionImageButton4, R.id.selectionImageButton5};
        ALAppController.SkinTone[] tones = ALAppController.SkinTone.values();
        for (int i = 0; i < buttons.length; i++) {
            NewPhotoActivity newPhoto = viaCamera(newPhotoScreen(), 600, 800, TOP, 0);
            // Starting from male each time shows that every one of these buttons switches to
            // female.
            newPhoto.setIsMale(true);
            // She and next keep the tone; the tone buttons, two by two, pick LIGHT, MEDIUM, DARK.
            ALAppController.SkinTone tone = i < 2 ? tones[1] : tones[(i - 2) / 2];
            // Presetting the next tone round the three tones makes sure a tone button actually
            // changes the tone rather than leaving it as it was.
            ALAppController.skinTone = i < 2 ? tone : tones[((i - 2) / 2 + 1) % 3];
            newPhoto.findViewById(buttons[i]).performClick();
            idleFor(0);
            assertTrue(newPhoto.mEffectsFragment.isVisible());
            assertFalse(newPhoto.isMale());
            assertEquals(tone, ALAppController.skinTone);
        }
    }

    @Test
    public void adjustFaceKeepsTheEditOnlyAfterADrag() throws Exception {
        NewPhotoActivity newPhoto = toEffects(viaCamera(newPhotoScreen(), 600, 800, TOP, 0), R.id.btn_next);
        Object engine = newPhoto.mEffectsFragment.getModel().getEngine().getGl2jniLib();
        View controls = newPhoto.findViewById(R.id.edit_control_view), tabs = newPhoto.findViewById(R.id.effect_tab);
        // Mode 200 opens face editing: the edit controls show, and the tabs and share button hide.
        tapRow(newPhoto, R.id.effects_scroll_view, 200);
        assertShown(true, controls);
        assertShown(false, tabs);
        assertShown(false, newPhoto.findViewById(R.id.shareButton));
        // Back while editing only leaves edit mode.
        newPhoto.onBackPressed();
        assertFalse(newPhoto.isFinishing());
        assertShown(false, controls);
        assertShown(true, tabs);

        // Apply with no drag cancels at once.
        tapRow(newPhoto, R.id.effects_scroll_view, 200);
        newPhoto.findViewById(R.id.edit_apply_button).performClick();
        assertShown(false, controls);
        assertShown(true, tabs);
        // With no drag the edit is cancelled, and the engine is never asked to save feature
        // points.
        assertNull(getField(engine, "featurePointsPath"));

        // Apply after a drag saves the points, and the next frame leaves edit mode.
        tapRow(newPhoto, R.id.effects_scroll_view, 200);
        View glView = newPhoto.findViewById(R.id.glTestView);
        // A 20 pixel drag from the centre of the GL view counts as a move, which is enough for the
        // edit to be kept.
        drag(glView, glView.getWidth() / 2f, glView.getHeight() / 2f, 20, 20);
        newPhoto.findViewById(R.id.edit_apply_button).performClick();
        // Applying after a drag saves the points to the working folder's FaceCoordinates.txt.
        assertEquals(new File(DataManager.getWorkingImagePath(), "FaceCoordinates.txt").getPath(), getField(engine, "featurePointsPath"));
        assertShown(true, controls);
        // The controls stay visible until a frame is rendered, so the test keeps rendering until
        // they hide.
        assertTrue(waitFor(() -> {
            render(newPhoto);
            return controls.getVisibility() != View.VISIBLE;
        }));
        assertShown(true, tabs);
    }

    @Test
    public void aLockedVideoEffectPlaysOnlyOnceUnlockedAndTheMixEffectsTappedOnAreKept() throws Exception {
        // CreationFixtures.setUp comes first so that this screen's work can be saved and reopened
        // from home at the end.
        CreationFixtures.setUp();
        NewPhotoActivity newPhoto = toEffects(viaCamera(newPhotoScreen(), 600, 800, TOP, 0), R.id.btn_next);
        List<ShadowMediaPlayer> played = playedSounds();
        newPhoto.findViewById(R.id.videoEffectRadioButton).performClick();
        EffectView burp = row(newPhoto, R.id.video_scroll_view, 705);
        // Effect 705 starts locked, shown by its lock image.
        assertShown(true, burp.findViewById(R.id.lockimage));
        int sounds = played.size();
        tapRow(newPhoto, R.id.video_scroll_view, 705);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // No ad is served here, so watching plays nothing and the effect stays locked.
        offer.findViewById(R.id.img_watchvideo).performClick();
        idleFor(0);
        assertFalse(offer.isShowing());
        assertShown(true, burp.findViewById(R.id.lockimage));
        assertEquals(sounds, played.size());

        // Setting the preference for 705 to 1 unlocks it; the next tap plays its sound, hides the
        // lock and selects the row.
        NewPhotoActivity.preferenc.save_INT(Constant.is705, 1);
        tapRow(newPhoto, R.id.video_scroll_view, 705);
        assertSound(played, R.raw.geppu2);
        assertShown(false, burp.findViewById(R.id.lockimage));
        assertShown(true, row(newPhoto, R.id.video_scroll_view, 705).findViewById(R.id.selectionView));

        // Fatify and Stacheify on, Baldify on and off again; Save at once.
        newPhoto.findViewById(R.id.crossEffectRadioButton).performClick();
        assertShown(true, newPhoto.findViewById(R.id.mix_scrolls));
        assertShown(false, newPhoto.findViewById(R.id.effect_scrolls));
        // Mode 1 is tapped twice, so it ends off, while 0 and 3 stay on.
        for (int mode : new int[]{0, 3, 1, 1}) {
            tapRow(newPhoto, R.id.mix_scroll_view, mode);
        }
        // mSelected follows the last tapped row, so row 1 is marked although its effect is off,
        // and row 0 is unmarked although its effect is on.
        assertTrue(getField(row(newPhoto, R.id.mix_scroll_view, 1), "mSelected"));
        assertFalse(getField(row(newPhoto, R.id.mix_scroll_view, 0), "mSelected"));
        Set<Integer> fatAndStache = new HashSet<>(Arrays.asList(0, 3));
        // The engine's set of cross effects is what counts: only 0 and 3 remain.
        assertEquals(fatAndStache, getField(newPhoto.mEffectsFragment.getModel().getEngine().getGl2jniLib(), "crossEffects"));
        assertTrue(newPhoto.mEffectsFragment.getModel().didChangeEffect());
        CreationFixtures.save(newPhoto);

        ActivityController<MainActivity> home = CreationFixtures.home();
        // Tapping the saved creation on the home list reopens it in a new NewPhotoActivity started
        // from that intent.
        tap((RecyclerView) home.get().findViewById(R.id.recyclerview));
        NewPhotoActivity reopened = Robolectric.buildActivity(NewPhotoActivity.class,
                shadowOf(home.get()).getNextStartedActivityForResult().intent).setup().get();
        CreationFixtures.render(reopened);
        // Reopened and rendered, the creation has the same cross effects, and loading them does
        // not count as a changed effect.
        assertEquals(fatAndStache, getField(reopened.mEffectsFragment.getModel().getEngine().getGl2jniLib(), "crossEffects"));
        assertFalse(reopened.mEffectsFragment.getModel().didChangeEffect());
    }
}
