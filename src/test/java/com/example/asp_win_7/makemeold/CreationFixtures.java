package com.example.asp_win_7.makemeold;

import android.*;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.provider.*;

import com.example.asp_win_7.makemeold.datamanager.*;
import com.example.asp_win_7.makemeold.home.*;
import com.example.asp_win_7.makemeold.effectpicker.*;
import com.example.asp_win_7.makemeold.model.*;
import com.example.asp_win_7.makemeold.newphoto.*;

import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.*;
import java.time.*;
import java.util.*;
import java.util.function.*;

import javax.microedition.khronos.opengles.*;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos made for the tests, the way into the effects screen as the app joins it, and the render
 * thread played by hand: GL draws nothing here, and glReadPixels hands back one colour.
 */
public class CreationFixtures {

    /** The colour every frame reads back as (ABGR in GL's byte order: opaque blue-ish). */
    public static final int FRAME = 0xffcc6633;

    /**
     * Calls returning void or an object get null. A GL method with a primitive return would get
     * null too, which the proxy turns into a NullPointerException, so only such calls may reach
     * this GL.
     */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class[]{GL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("glReadPixels")) {
                    // The seventh argument of glReadPixels is the pixel buffer. It must be
                    // array-backed, and its whole array is filled whatever width and height were
                    // asked for.
                    IntBuffer buffer = (IntBuffer) args[6];
                    Arrays.fill(buffer.array(), FRAME);
                }
                return null;
            });

    /** As PhotoFixtures.setUp, with AsyncTask inline, MediaStore inserts recorded and clean folders. */
    public static Application setUp() throws Exception {
        Application app = PhotoFixtures.setUp();
        // AsyncTasks run on the calling thread, so their results exist as soon as the click that
        // starts them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app targets SDK 28 (legacy storage), where MediaStore takes the DATA column; the fake
        // media provider models scoped storage and refuses it. Without it, inserts are recorded.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Every test starts from an empty storage tree, rebuilt with the folders the app writes
        // into.
        StorageHelper.deleteRecursive(new File(DataManager.getMainStoragePath()));
        DataManager.mkdirsForUserData();
        // These statics outlive a test in the same JVM, so they are set back here.
        Constant.isfromimage = false;
        Constant.isfromvideo = false;
        Constant.showrateflag = 1;
        return app;
    }

    /** The last effects screen that effectsScreen started. */
    public static ActivityController<NewPhotoActivity> screen;

    /** A 600 x 400 JPEG: a skin-coloured oval on grey. */
    public static File photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 180, 150));
        canvas.drawOval(200, 50, 400, 350, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Starts NewPhotoActivity with this intent, picks the photo through Gallery, taps Next on the
     * eyes and mouth step, and draws the effects screen's first frame.
     */
    public static NewPhotoActivity effectsScreen(Intent intent, File photo) throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        screen = Robolectric.buildActivity(NewPhotoActivity.class, intent).setup();
        NewPhotoActivity activity = screen.get();
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared so later checks see only what starts after the gallery pick.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", photo.getPath()));
        idle();
        activity.findViewById(R.id.btn_next).performClick();
        idle();
        render(activity);
        return activity;
    }

    /** The home list, after the splash. */
    public static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the looper clock 3.1 s so the splash's delayed work runs without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return home;
    }

    /** Taps the age level at this index of the strip, then Save. */
    public static void keep(NewPhotoActivity effects, int age) throws Exception {
        ((EffectsHorizontalScrollView) effects.findViewById(R.id.effects_scroll_view)).getContainer()
                .getChildAt(age).findViewById(R.id.overlay).performClick();
        render(effects);
        save(effects);
    }

    /** Save: the next frame takes the snapshot, and the effects screen finishes. */
    public static void save(NewPhotoActivity effects) throws Exception {
        effects.findViewById(R.id.buttonSave).performClick();
        // Real time for work the click hands to other threads to post back before the looper runs.
        Thread.sleep(200);
        idle();
        // The snapshot waits for a frame, so nothing may finish before render runs.
        assertFalse("waits for the next frame", effects.isFinishing());
        render(effects);
        await(effects::isFinishing);
    }

    /** One frame of the render thread, a frame's time after what the main thread was given to do. */
    public static void render(NewPhotoActivity activity) throws InterruptedException {
        Thread.sleep(20);
        idle();
        // Drawn as if on a 512 x 512 surface.
        activity.mEffectsFragment.getModel().render(activity, GL, 512, 512);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background threads post back, for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
