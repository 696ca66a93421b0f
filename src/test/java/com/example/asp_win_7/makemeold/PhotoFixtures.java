package com.example.asp_win_7.makemeold;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.apptly.glJni.GL2JNILib;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, media, a face finder, a GL, touches and ways through the new-photo screens. */
public class PhotoFixtures {

    /** The side of a test photo that is red; the rest is blue. */
    public static final int TOP = 0, RIGHT = 1, BOTTOM = 2, LEFT = 3;

    /** What the splash does, offline, with the app's static state as a fresh start has it. */
    public static Application setUp() throws Exception {
        Application app = (Application) ApptlyApplication.context();
        // Granted up front so no runtime permission request interrupts a screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // No active network: the app sees itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DataManager.initialize(app);
        ALAppController.shouldLaunchPhotoGallery = false;
        ALAppController.isImageCaptured = false;
        ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
        Constant.iscameraclick = false;
        Constant.isgalleryclick = false;
        // toggleSweat only flips the state, so it is called only when sweat is on, leaving it off.
        if (GL2JNILib.isSweating()) {
            new GL2JNILib().toggleSweat();
        }
        // No face is found until a test sets eyes above 0.
        FaceShadow.eyes = 0;
        // Kept across tests: the FileProvider's paths and ButterKnife's click debouncer.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // ButterKnife turns this off on a click and turns it back on through a posted message. A
        // test ending before that message runs would make the next test's first click be ignored.
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        return app;
    }

    /** Writes a w x h JPEG, red on one side, with an EXIF orientation unless exif is 0. */
    public static File jpeg(File file, int w, int h, int redSide, int exif) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Only the named side is narrowed to half. For TOP with w = 900 and h = 700 the red
        // rectangle is (0, 0, 900, 350).
        canvas.drawRect(redSide == RIGHT ? w / 2 : 0, redSide == BOTTOM ? h / 2 : 0,
                redSide == LEFT ? w / 2 : w, redSide == TOP ? h / 2 : h, red);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // With exif 0 no orientation tag is written at all; any other value is stored as given.
        if (exif != 0) {
            ExifInterface exifInterface = new ExifInterface(file.getPath());
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exif));
            exifInterface.saveAttributes();
        }
        return file;
    }

    /** Red at the top and blue at the bottom of the 512 square (as far as JPEG keeps colours). */
    public static boolean upright(Bitmap square) {
        // The sample points sit well inside each half, away from the middle row, where JPEG blurs
        // the two colours together. The 200 and 60 limits leave room for JPEG's colour drift.
        int top = square.getPixel(256, 60), bottom = square.getPixel(256, 450);
        return Color.red(top) > 200 && Color.blue(top) < 60 && Color.blue(bottom) > 200 && Color.red(bottom) < 60;
    }

    /** Robolectric's MediaStore with a photo per red side given, taken at the time after it. */
    public static List<File> mediaStore(Context context, int... sidesAndTimes) throws Exception {
        // The arguments are read as (side, time) pairs; an odd count fails on the missing time.
        // For example, mediaStore(c, TOP, 1000, BOTTOM, 2000) gives two photos.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        List<File> photos = new ArrayList<>();
        for (int i = 0; i < sidesAndTimes.length; i += 2) {
            ContentValues values = new ContentValues();
            // Named by the pair's first index, so the names run photo0, photo2, photo4 and so on.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, sidesAndTimes[i + 1]);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The JPEG is written at the path the provider gives in DATA, so the row and the file
            // agree.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                photos.add(jpeg(new File(cursor.getString(0)), 900, 700, sidesAndTimes[i], 0));
            }
        }
        return photos;
    }

    /** The platform's native face finder (a no-op here), finding a face while eyes > 0. */
    @Implements(FaceDetector.class)
    public static class FaceShadow {
        /**
         * Static so a test can set it before the app runs its detector. setUp resets eyes only;
         * mid keeps the last value set.
         */
        public static PointF mid = new PointF();
        public static float eyes;

        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            // At most one face is ever reported.
            return eyes > 0 ? 1 : 0;
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face face, int i) {
            // The index i is ignored, so every face read back is the same one.
            ReflectionHelpers.setField(face, "mMidPointX", mid.x);
            ReflectionHelpers.setField(face, "mMidPointY", mid.y);
            ReflectionHelpers.setField(face, "mEyesDist", eyes);
        }
    }

    /** Plays one frame of the effects screen's render thread, with a GL that draws nothing. */
    public static void frame(NewPhotoActivity activity) throws Exception {
        render(activity);
        idleFor(300);
    }

    public static void render(NewPhotoActivity activity) {
        // Calls returning int get 0, since null cannot unbox to int; object and void calls get
        // null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        // Drawn as if on a 320 x 320 surface.
        activity.mEffectsFragment.getModel().render(activity, gl, 320, 320);
    }

    /** Runs the main looper until the condition holds, for at most three seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 150 rounds of 20 ms make three seconds. A condition already true returns after one idle,
        // without sleeping.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the app's short background threads post what they post. */
    public static void idleFor(int millis) throws InterruptedException {
        // Wall-clock time, not the looper's clock. idleFor(0) still idles the looper once;
        // idleFor(300) takes about 15 rounds.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) in four steps, and lifted. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Each move is a quarter further. With dx = 100 the moves land at x + 25, 50, 75 and
            // 100, 10 ms apart, and the finger lifts at t + 50. With dx = dy = 0 this is a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the grid's first item. */
    public static void tap(RecyclerView grid) {
        View item = grid.getChildAt(0);
        // Half the first child's right and bottom edges. This is its centre only while the child
        // sits at the grid's top-left corner.
        drag(grid, item.getRight() / 2f, item.getBottom() / 2f, 0, 0);
    }

    /** NewPhotoActivity's own screen: no saved project, no start flag. */
    public static NewPhotoActivity newPhotoScreen() {
        return Robolectric.buildActivity(NewPhotoActivity.class).setup().get();
    }

    /** The Camera button; the device writes the photo where the FileProvider's URI points. */
    public static NewPhotoActivity viaCamera(NewPhotoActivity newPhoto, int w, int h, int redSide, int exif) throws Exception {
        newPhoto.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(newPhoto).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app must hand the camera a URI of its own FileProvider, under the package name plus
        // ".fileprovider".
        assertEquals(newPhoto.getPackageName() + ".fileprovider", output.getAuthority());
        File photo = jpeg(new File(newPhoto.getCacheDir(), "shot.jpg"), w, h, redSide, exif);
        // The part of the URI path after "/external/" is taken relative to external storage. So
        // "/external/a/b.jpg" lands at <external>/a/b.jpg, and a repeat shot overwrites it.
        Files.copy(photo.toPath(), new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // No data intent: the app has to read the photo from the file it asked for.
        shadowOf(newPhoto).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idleFor(0);
        return newPhoto;
    }

    /** The Gallery button; the gallery's first photo is tapped. */
    public static NewPhotoActivity viaGallery(NewPhotoActivity newPhoto) throws Exception {
        newPhoto.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(newPhoto).getNextStartedActivityForResult();
        assertEquals(PhotoGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, pick.intent).setup().get();
        tap((RecyclerView) gallery.findViewById(R.id.recyclerphotos));
        assertTrue(gallery.isFinishing());
        // The gallery's own result code and intent are handed back, as the system would.
        shadowOf(newPhoto).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idleFor(0);
        return newPhoto;
    }

    /** A button of the features screen, then the effects screen's first frame. */
    public static NewPhotoActivity toEffects(NewPhotoActivity newPhoto, int button) throws Exception {
        newPhoto.findViewById(button).performClick();
        idleFor(0);
        frame(newPhoto);
        return newPhoto;
    }

    /** The row of the strip that shows the effect mode. */
    public static EffectView row(Activity activity, int strip, int mode) {
        LinearLayout rows = ((EffectsHorizontalScrollView) activity.findViewById(strip)).getContainer();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((EffectView) rows.getChildAt(i)).getEffect().getEffectMode(true) == mode) {
                return (EffectView) rows.getChildAt(i);
            }
        }
        // A strip with no row of that mode fails the test here.
        throw new AssertionError("no row of mode " + mode);
    }

    public static void tapRow(Activity activity, int strip, int mode) {
        row(activity, strip, mode).findViewById(R.id.overlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's sounds play (the device's media), and lists the players it starts. */
    public static List<ShadowMediaPlayer> playedSounds() {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Every data source is known to the shadow, with a 1000 ms length and no delay before it
        // is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The list keeps growing after this returns, one entry per player the app creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        return played;
    }

    /** The last player started plays the raw sound. */
    public static void assertSound(List<ShadowMediaPlayer> played, int raw) {
        // Fails if no player was created.
        ShadowMediaPlayer last = played.get(played.size() - 1);
        Context app = ApptlyApplication.context();
        Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + raw);
        assertEquals(DataSource.toDataSource(app, uri), last.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    /** Saves the screen once the clock has let layout and animations settle. */
    public static void screen(Activity activity, String name) throws Exception {
        // One second on the looper's clock, not in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.save(activity, name);
    }

    public static void assertShown(boolean shown, View view) {
        assertEquals(shown, view.getVisibility() == View.VISIBLE);
    }
}
