/*
 * Drives a native OpenGL face-effect engine (GL2JNILib, reached through Engine) for the photo
 * effects screen, and exports what it draws as JPEG snapshots and MP4 videos. Callers on the UI
 * side set request flags (take snapshot, save video, save image, reset), and render, which
 * receives the GL10 handle each frame, consumes them: it sets up the native side, draws, exports,
 * and posts UI work back through a static Handler. Face data lives in a working image directory on
 * external storage: writeFiles writes face coordinates and pixels, setUpRenderer reloads textures
 * from there, and the chosen effect and gender persist in an effect file. Subclasses override the
 * empty hooks, and most UI code casts the shared static context to NewPhotoActivity.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.apptly.glJni.GL2JNILib;
import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.helper.GLSnapshotHelper;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.model.FreeEffectException;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;
import com.example.asp_win_7.makemeold.newphoto.ProductInterstitialFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

import ly.appt.SoundEffects;

/**
 * Holds per-screen render state as plain fields shared between UI callbacks and the render loop;
 * flags are set on one side and cleared by whoever consumes them.
 */
public abstract class Model {
    /**
     * Set by exportSnapshot to the timestamped JPEG name; saveImageToGallery registers only this
     * name, so a snapshot must be exported before an image save request succeeds.
     */
    public String currentJpegName;
    /**
     * True from the frame that starts exportVideo until the posted gallery export finishes on the
     * handler thread.
     */
    public boolean isSavingVideo;
    public boolean shouldUpdateFace;

    public void postAmazonBuy(String SKU) {

    }


    /**
     * Serializable holder for ten cross-effect slots; initializeCreate fills every slot with -1.
     */
    public static class CrossEffects implements Serializable {

        public int[] crossEffects = new int[10];
    }

    protected static final String TAG = "BlazarModel";

    protected static final int SNAPSHOT_DELAY = 2000;
    /**
     * Created at class initialization with the no-argument constructor, so it binds to the looper
     * of the thread that first loads Model; every UI post in this class goes through it.
     */
    private static final Handler handler = new Handler();
    /**
     * Static, so the most recently constructed Model replaces it for all instances; most methods
     * cast it to NewPhotoActivity.
     */
    protected static Context mContext = null;
    /**
     * File stems under the working image directory; callers append ".png" or ".tga" to form
     * texture paths for the native face initializers.
     */
    static final String FACE_NAME = "/face";
    static final String FATB_NAME = "/fatb";
    static final String FATS_NAME = "/fats";
    static final String UFAT_NAME = "/Ufat";
    static final String WIG2_NAME = "/wig2";
    /**
     * Directory that setUpRenderer reads the face texture from, while the other textures come from
     * the working image directory.
     */
    protected String imageDirPath;
    protected Engine engine;
    protected Effect effect;
    protected ProductInterstitialFragment productInterstitialFragment;
    public boolean isShowingProductInterstitial = false;
    /**
     * Read back in onFragmentInteraction when the interstitial's yes button is tapped.
     */
    protected Effect purchasingEffect; // use this to store the effect that we're trying to purchase.
    public boolean didEdit = false;
    protected CrossEffects mCrossEffects = new CrossEffects();
    protected boolean doFilesExist = false;
    protected boolean isLoadingFace = false;
    protected boolean isMale = true;
    /**
     * Snapshot handshake: mTakeSnapshot requests one, render clears it and sets mHasTakenSnapshot
     * after exporting; mInitSnapshot is raised when the effect changes and cleared by setLoaded.
     */
    protected boolean mHasTakenSnapshot = false;
    protected boolean mInitSnapshot = false;


    /**
     * Save requests picked up by the next render call, which clears each flag before doing the
     * work, so every request runs once.
     */
    public boolean mSaveImageToGallery = false;
    protected boolean mSaveVideo = false;
    protected boolean mTakeSnapshot = false;


    /**
     * Chooses the overridable getPixels path inside exportSnapshot instead of the helper directly;
     * cleared there.
     */
    protected boolean mTakeSnapshotForShare = false;
    public ProgressDialog progressDialog = null;
    /**
     * Frame counter kept in 0..99 by render; it gates the share menu launch.
     */
    int renderCount = 0;
    protected boolean shouldDoAction = false;
    public boolean shouldExitEditMode = false;
    public boolean shouldLaunchShareMenu = false;
    /**
     * With isSetUp starting true, this starting value makes the first render call take the
     * initRenderer branch; setLoaded clears it to skip that branch.
     */
    protected boolean shouldResetEvent = true;
    public boolean shouldStartFullmoon = false;
    /**
     * When false, render rebuilds the face from files on disk via setUpRenderer instead of
     * initRenderer.
     */
    protected boolean isSetUp = true;
    public boolean bSantaOn;
    /**
     * Milliseconds; exportVideo divides the audio delay by 1000 to give ffmpeg's -itsoffset in
     * seconds, so 2000 becomes 2.0.
     */
    protected int currentAudioDelay = 2000;
    protected int currentVideoAction = 0;
    protected int currentVideoDelay = 2000;
    protected int currentVideoLength = 6000;
    public String currentVideoName = null;
    private int screenHeight;
    private int screenWidth;

    /**
     * Builds the Engine before resetCrossEffects, because that call needs the engine's native
     * wrapper to turn cross effects off.
     */
    protected Model(Context context, String imageDirPath) {
        isSavingVideo = false;
        this.shouldUpdateFace = true;
        Model.mContext = context;
        Log.e(TAG, "Model: " + imageDirPath);
        this.imageDirPath = imageDirPath;
        engine = new Engine(DataManager.getBlazarPath());
        resetCrossEffects();
    }


    /**
     * Runs the native init sequence with face 1 selected, then marks every cross-effect slot empty
     * with -1 and restarts the frame counter.
     */
    public void initializeCreate(Bitmap bitmap) {

        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        gl2jniLib.initJNI();
        gl2jniLib.setDeviceParam(0/*type*/);
        gl2jniLib.initACP();
        gl2jniLib.setCurrFace(1);

        for (int i = 0; i < mCrossEffects.crossEffects.length; ++i) {
            mCrossEffects.crossEffects[i] = -1;
        }
        renderCount = 0;
    }

    public boolean hasTakenSnapshot() {
        return mHasTakenSnapshot;
    }

    /**
     * The dialog is created through the static main-thread Handler, because UI calls must run on
     * the looper thread; a dismiss posted after this call runs after it. Any dialog already showing
     * is dismissed first, so only one exists at a time.
     */
    public void showProgressDialog(final String msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();
                // ProgressDialog.show already displays the dialog with cancelable true; the
                // following call makes it non-cancelable instead.
                progressDialog = ProgressDialog.show(mContext, "", msg, true, true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Safe to call with no dialog showing; clearing the field lets showProgressDialog tell whether
     * one exists. Exceptions from dismiss are printed and dropped.
     */
    public void dismissProgressDialog() {

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows the dialog and raises the flag; the next render call does the MediaStore insert
     * and dismisses the dialog.
     */
    public void saveImageToGallery() {
        showProgressDialog(ApptlyApplication.context().getString(R.string.saving_image_to_gallery));
        mSaveImageToGallery = true;
    }

    /**
     * Clears mHasTakenSnapshot so callers polling hasTakenSnapshot wait for the render loop to set
     * it again after export.
     */
    public void takeSnapshot() {
        showProgressDialog(ApptlyApplication.context().getResources().getString(R.string.please_wait));
        mHasTakenSnapshot = false;
        mTakeSnapshotForShare = false;
        mTakeSnapshot = true;
    }

    /**
     * Same as takeSnapshot, but exportSnapshot will read pixels through getPixels, which
     * subclasses may override.
     */
    public void takeSnapshotForShare() {
        showProgressDialog(ApptlyApplication.context().getResources().getString(R.string.please_wait));
        mHasTakenSnapshot = false;
        mTakeSnapshotForShare = true;
        mTakeSnapshot = true;
    }

    /**
     * Function for exporting the video.
     */
    public void saveVideo() {
        // Sound and native events are stopped before the flag is raised, so the next frame exports
        // from a quiet state.
        SoundEffects.stopSound();
        engine.getGl2jniLib().stopAllEvents();
        showProgressDialog(ApptlyApplication.context().getString(R.string.saving_video_to_gallery));
        mSaveVideo = true;
    }


    /**
     * Restores both the effect and the gender from the effect file that saveEffect writes in the
     * working image directory.
     */
    public void readEffectFile() {
        EffectFile effectFile = EffectFile.read(new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.mobile.makemeold.agepredictor/workingImage").toString() + "/effect");
        this.effect = effectFile.effect;
        this.isMale = effectFile.isMale;
    }

    /**
     * Overwrites the effect file with the given effect and the current isMale value, so
     * readEffectFile later restores the pair.
     */
    public void saveEffect(Effect effect) {
        this.effect = effect;
        File dir = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
        EffectFile effectFile = new EffectFile(effect, isMale);
        effectFile.writeFile(dir.toString() + "/effect");
    }

    /**
     * Set the current effect being viewed/edited, and also the snapshots are re-initialized.
     * Overwrites the file we use to read the effect.
     *
     * @param effect - The effect to set.
     */
    public void setEffect(Effect effect) {

        // Persisting first means the file on disk always matches the effect whose snapshots are
        // being reset below.
        saveEffect(effect);

        mInitSnapshot = true;
        mTakeSnapshot = false;
        mHasTakenSnapshot = false;
    }

    /**
     * Same snapshot reset as setEffect, but keeps the current effect and leaves the effect file
     * untouched.
     */
    public void setEffectNoSave() {
        mInitSnapshot = true;
        mTakeSnapshot = false;
        mHasTakenSnapshot = false;
    }

    public Effect getEffect() {
        return effect;
    }

    /**
     * @return - whether the selected gender is male.
     */
    public boolean isMale() {
        return isMale;
    }

    public Engine getEngine() {
        return engine;
    }

    /**
     * Re-initializes the snapshot flags.
     */
    public void resetSnapshot() {
        mInitSnapshot = true;
        mTakeSnapshot = false;
        mHasTakenSnapshot = false;
    }

    /**
     * Write the face coordinates .txt file into the working image directory and
     * initialize the face from the bitmap pixels.
     */
    public void writeFiles(Bitmap bitmap, FaceVectors faceVectors) {

        // A null bitmap skips all work, including the FaceCoordinates.txt write and the native
        // init.
        if(bitmap != null) {
            File dir = new File(Environment.getExternalStorageDirectory(),
                    "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
            Log.e(TAG, "writeFiles: " + dir.toString());

            // The bitmap height is passed along with the face vectors when the coordinates file is
            // built; the native call below reads this file back.
            FaceVectorsFile.CreateFromFaceVectors(faceVectors, bitmap.getHeight()).writeFile(dir.getAbsolutePath() + "/FaceCoordinates.txt");

            // First, we need to make an array for the pixels for OpenGL.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // getPixels fills one int per pixel row by row with stride equal to the width, e.g.
            // 640x480 gives 307200 ints.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            GL2JNILib gl2jniLib = engine.getGl2jniLib();
            // Uses the engine's meshes and teeth textures plus the working directory's PNG
            // textures, the coordinates file and the raw pixels; a return of 0 is only logged.
            if (gl2jniLib.faceInitializeRaw(engine.getFace_meshpath()
                    , engine.getFatb_mesh_path()
                    , engine.getMrph_mesh_path()
                    , engine.getMrph_point_path()
                    , engine.getTeeth_texture_path()
                    , dir.toString() + FATB_NAME + ".png"
                    , dir.toString() + FATS_NAME + ".png"
                    , dir.toString() + UFAT_NAME + ".png"
                    , dir.toString() + WIG2_NAME + ".png"
                    , dir.toString() + FACE_NAME + ".png"
                    , engine.getTeeth2_texture_path()
                    , dir.toString() + "/FaceCoordinates.txt"
                    , pixels
                    , bitmap.getWidth()
                    , bitmap.getHeight()) == 0) {
                Log.e(TAG, "Error in Creating Face");
            }
        /* pre-initialize FAT request */
            gl2jniLib.makeFatReq();
        }

    }

    /**
     * Hook called by render after initRenderer on a reset frame; does nothing here.
     */
    public void writeFiles() {
    }

    /**
     * Asks the native side to write its current feature points over the same FaceCoordinates.txt
     * that writeFiles produces.
     */
    public void saveFeaturePoints() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
        engine.getGl2jniLib().saveFeaturePoints(dir.toString() + "/FaceCoordinates.txt");
    }

    /**
     * Initialize the renderer and set up GL2JNI.
     *
     * @param width  - The width of the current viewport.
     * @param height - The height of the current viewport.
     */
    public void initRenderer(int width, int height) {

        // Stores the viewport size, repeats the native init sequence with face-modify data and
        // animation, then reapplies the current effect.
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        screenWidth = width;
        screenHeight = height;
        gl2jniLib.setViewport(width, height);
        gl2jniLib.initJNI();
        gl2jniLib.loadmodify(engine.getFaceModifyPath(), 0);
        gl2jniLib.setDeviceParam(0);
        gl2jniLib.initACP();
        gl2jniLib.setCurrFace(1);
        gl2jniLib.initAnimate(1);

        // Goes through setEffect, so the effect file is rewritten and the snapshot flags reset on
        // every init.
        setEffect(effect);
    }

    /**
     * Same native init as initRenderer, then loads the face from existing texture files instead of
     * reapplying the effect.
     */
    public void setUpRenderer(int width, int height) {
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        screenWidth = width;
        screenHeight = height;

        gl2jniLib.setViewport(width, height);
        gl2jniLib.initJNI();
        gl2jniLib.loadmodify(engine.getFaceModifyPath(), 0);
        gl2jniLib.setDeviceParam(0);
        gl2jniLib.initACP();
        gl2jniLib.setCurrFace(1);
        gl2jniLib.initAnimate(1);
        // The extension is chosen once for all five textures: ".png" when face.png exists in the
        // working directory, else ".tga".
        String extension = ".png";

        File dir = new File(Environment.getExternalStorageDirectory(),
                "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
        if (!new File(dir.toString() + FACE_NAME + ".png").exists()) {
            extension = ".tga";
        }

        // Unlike faceInitializeRaw, no pixel array is passed; everything comes from files. A
        // return of 0 is logged and drawing continues.
        if (gl2jniLib.faceInitialize(engine.getFace_meshpath()
                , engine.getFatb_mesh_path()
                , engine.getMrph_mesh_path()
                , engine.getMrph_point_path()
                , engine.getTeeth_texture_path()
                , dir.toString() + FATB_NAME + extension
                , dir.toString() + FATS_NAME + extension
                , dir.toString() + UFAT_NAME + extension
                , dir.toString() + WIG2_NAME + extension
                , imageDirPath + FACE_NAME + extension
                , engine.getTeeth2_texture_path()
                , dir.toString() + "/FaceCoordinates.txt") == 0) {
            Log.e(TAG, "Error in initializing existing face");
        }
    }

    /**
     * Set by prepareEditMode when the mix list was visible, so exitEditMode can restore that list
     * instead of the effect list.
     */
    boolean wasShowingMixTab = false;

    /**
     * Per-frame entry: subclass reveal actions first, then setup or reset if requested, the native
     * draw, pending exports, the share trigger, and post-render actions.
     */
    public void render(final Context context, GL10 gl, int width, int height) {
        // Before we render and setup, there may be revealActions we need to handle
        // and finish up
        handleRevealActions();

        // A frame that sets up here does not also enter the reset branch, because the two are
        // exclusive and this one clears shouldResetEvent.
        if (!isSetUp) {
            isSetUp = true;
            shouldResetEvent = false;
            setUpRenderer(width, height);
            shouldDoAction = true;
        } else if (shouldResetEvent) {
            // After initRenderer and the writeFiles hook, window touches are re-enabled on the
            // handler thread by clearing FLAG_NOT_TOUCHABLE.
            shouldResetEvent = false;
            isSetUp = true;
            initRenderer(width, height);
            writeFiles();
            shouldDoAction = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((NewPhotoActivity)mContext).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });

        }

        // Draws before any export so snapshots and video capture this frame's output.
        engine.getGl2jniLib().faceDraw(width, height);

        if (isSetUp) {
            // Exports use the display width and the activity's effect view height rather than the
            // GL surface size passed to render.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            int w = metrics.widthPixels;
            int h = ((NewPhotoActivity)mContext).getEffectViewHeight();

            // Snapshot and video are exclusive within a frame, and a pending snapshot is served
            // first; a pending video waits for the next frame.
            if (mTakeSnapshot) {
                exportSnapshot(gl, w, h);
                mTakeSnapshot = false;
                mHasTakenSnapshot = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        ((NewPhotoActivity)mContext).getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
            } else if (mSaveVideo) {
                // The flag is cleared before exporting so a slow export does not restart on the
                // next frame.
                mSaveVideo = false;
                isSavingVideo = true;
                exportVideo(w, h);
                handler.post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.video_saved, Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Independent of the snapshot branch, so a snapshot and an image registration can
            // happen in the same frame, snapshot first.
            if (mSaveImageToGallery) {
                mSaveImageToGallery = false;
                saveImageToGallery(gl, width, height);
                handler.post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.image_saved, Toast.LENGTH_LONG).show();
                        dismissProgressDialog();
                    }
                });
            }

            // Checked before the counter advances, so it fires only when the counter reads 31..99;
            // set while the counter is 5, it waits 26 frames, while at 50 it fires at once.
            if (shouldLaunchShareMenu && renderCount > 30) {
                shouldLaunchShareMenu = false;
                handler.post(new Runnable() {
                    public void run() {
                        ((NewPhotoActivity)mContext).mEffectsFragment.shouldLaunchShareMenu = false;
                        ((NewPhotoActivity)mContext).mEffectsFragment.shareButtonClick();
                    }
                });
            }

            renderCount++;
            renderCount %= 100;
        }


        handlePostRenderingActions();
    }

    /**
     * Scales the video to 512 pixels wide, keeping aspect. For 1080x1500, 512/1080*1500 = 711.1,
     * truncated to 711, then reduced to 710 because the yuv420p output needs even dimensions.
     */
    public void exportVideo(int imageWidth, int imageHeight) {
        float scaleFactor = (float) 512 / (float) imageWidth;
        int h = (int) (scaleFactor * imageHeight);
        h = h % 2 != 0 ? h - 1 : h;
        int fps = 20;

        //filename will be date/time only
        currentVideoName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".mp4";

        final String output_path = DataManager.getExportPath() + "/Video" + "/" + currentVideoName;

        // mkdirs returns false when the directory exists, which is ignored here.
        File file = new File(DataManager.getExportPath() + "/Video");
        file.mkdirs(); // Make the path if doesn't exist

        // Get the right parameters for whatever action
        setCurrentVideoParameters(currentVideoAction);

        // The ffmpeg command line is newline-separated: the sound file is delayed by the audio
        // delay, raw RGBA frames arrive on stdin at 20 fps and 512xh, and vflip turns the
        // bottom-up GL rows upright.
        engine.getGl2jniLib().ffmpegPipe("ffmpeg"
                + "\n" + "-y" // Overwrite file if it exists
                + "\n" + "-itsoffset"
                + "\n" + (currentAudioDelay / 1000.0f)
                + "\n" + "-i"
                + "\n" + getVideoSoundPath(currentVideoAction)
                + "\n" + "-r"
                + "\n" + fps
                + "\n" + "-f"
                + "\n" + "rawvideo"
                + "\n" + "-pix_fmt"
                + "\n" + "rgba"
                + "\n" + "-s"
                + "\n" + "512" + "x" + h
                + "\n" + "-i"
                + "\n" + "-"
                + "\n" + "-preset"
                + "\n" + "ultrafast"
                + "\n" + "-vf"
                + "\n" + "vflip"
                + "\n" + "-pix_fmt"
                + "\n" + "yuv420p"
                + "\n" + "-c:a" // audio codec
                + "\n" + "aac"
                + "\n" + "-strict"
                + "\n" + "experimental"
                + "\n" + "-async"
                + "\n" + 1
                + "\n" + output_path, 512, h, currentVideoAction, currentVideoLength, currentVideoDelay, fps);

        // Runs after ffmpegPipe returns: registers the file in MediaStore, dismisses the dialog
        // and clears isSavingVideo.
        handler.post(new Runnable() {
            public void run() {
                exportToGallery(output_path);
                dismissProgressDialog();
                isSavingVideo = false;
            }
        });

    }

    /**
     * Registers the exported MP4 in MediaStore and requests a media scan; returns the inserted
     * URI, or null when the application context is missing.
     */
    @SuppressLint("WrongConstant")
    private Uri exportToGallery(String filePath) {
        final Context context = ApptlyApplication.context();
        if (context == null) {
            Toast.makeText(mContext, "Failed to export video.", Toast.LENGTH_LONG).show();
            return null;
        }

        long dateTaken = System.currentTimeMillis();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Default duration in milliseconds, matching the default video length; kept when the file
        // cannot be read or has no duration metadata.
        long duration = 6000;
        File videoFile = new File(filePath);
        boolean readFailed = false;

        // try-with-resources closes the stream after setDataSource has taken the file descriptor.
        try (FileInputStream inputStream = new FileInputStream(videoFile.getAbsolutePath())) {
            retriever.setDataSource(inputStream.getFD());
        } catch (Exception ex) {
            // Assume this is a corrupt video file and keep the default duration
            ex.printStackTrace();
            readFailed = true;
        }

        // The metadata duration is in milliseconds, e.g. "6000" parses to 6000.
        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (durationText != null && !readFailed) {
            duration = Long.parseLong(durationText);
        }
        try {
            retriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Stores the absolute file path in DATA, so the row points at the exported file instead of
        // copying it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, filePath);
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        final Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));

        return uri;
    }


    /**
     * Base version restores the 6000 ms length and 2000 ms delay regardless of action; subclasses
     * override per action.
     */
    public void setCurrentVideoParameters(int action) {
        currentVideoLength = 6000;
        currentVideoDelay = 2000;
    }

    /**
     * Subclasses supply the audio file for an action; the value returned here becomes ffmpeg's
     * audio input in exportVideo.
     */
    public String getVideoSoundPath(int key) {
        return "";
    }

    /**
     * Consumes one-shot flags at the end of a frame, handing UI work to the handler and blocking
     * waits to worker threads.
     */
    public void handlePostRenderingActions() {
        if (shouldStartFullmoon) {
            shouldStartFullmoon = false;
            try {
                // The worker thread only posts to the handler, where a centered toast appears and
                // the activity prepares the transformation.
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                Toast toast = Toast.makeText(mContext, "Tap!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                ((NewPhotoActivity)mContext).prepareWolfifyTransformation();

                                new Thread() {
                                    public void run() {
                                        // Polls the native side every 500 ms on its own thread so
                                        // neither the render loop nor the UI thread blocks; the
                                        // finish call is posted only if a context is still set.
                                        while (!engine.getGl2jniLib().checkWolfifyFullMoonFinished()) {
                                            try {
                                                Thread.sleep(500);
                                                Log.e(TAG, "Waiting to finish transformation");
                                            } catch (Exception ex) {

                                            }
                                        }
                                        handler.post(new Runnable() {
                                            public void run() {
                                                if (mContext != null) {
                                                    ((NewPhotoActivity)mContext).finishWolfifyTransformation();
                                                }
                                            }
                                        });
                                    }
                                }.start();
                            }
                        });
                    }
                }).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Starts on the render thread right after the helper thread is launched, so the poll
            // loop waits for this run to finish.
            engine.getGl2jniLib().startWolfifyFullMoon();
        }

        // Set by hideProgressBar's delayed post; here the activity's bar is hidden, edit mode
        // exited if requested, and touches re-enabled.
        if (isLoadingFace) {
            isLoadingFace = false;
            try {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                ((NewPhotoActivity)mContext).hideProgressBar();
                                if (shouldExitEditMode) {
                                    shouldExitEditMode = false;
                                    exitEditMode();
                                }

                                ((NewPhotoActivity)mContext).getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        });
                    }
                }).start();
            } catch (Exception ex) {

            }
        }
    }

    /* post actions methods */
    public void showProgressBar() {
        // The extra thread only posts to the handler, so the activity's showProgressBar runs on
        // the handler's looper.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        ((NewPhotoActivity)mContext).showProgressBar();
                    }
                });
            }
        }).start();
    }

    /**
     * Does not hide anything directly: after a 100 ms pause it sets isLoadingFace on the handler
     * thread, and the next frame's handlePostRenderingActions does the hiding.
     */
    public void hideProgressBar() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {

                }
                handler.post(new Runnable() {
                    public void run() {
                        isLoadingFace = true;
                    }
                });
            }
        }).start();
    }

    /* Utility Methods */
    public void handleActionDown() {
    }

    /**
     * Subclass hooks called from handleAction after the native engine has received the same event.
     */
    public void handleActionUp() {
    }

    /**
     * Called at the start of every render call, before setup or drawing.
     */
    public void handleRevealActions() {
        // Nothing, but give subclasses opportunity to do something
    }

    /**
     * Switches the screen to edit controls, hides the effect and mix lists when the mix list is
     * showing, then tells the native side to enter edit mode.
     */
    @SuppressLint("WrongConstant")
    public void prepareEditMode() {
        ((NewPhotoActivity) mContext).findViewById(R.id.shareButton).setVisibility(View.INVISIBLE);
        ((NewPhotoActivity) mContext).findViewById(R.id.edit_control_view).setVisibility(View.VISIBLE);
        ((NewPhotoActivity) mContext).findViewById(R.id.effect_tab).setVisibility(View.INVISIBLE);
        // Only this case is recorded; when the effect list was showing, exitEditMode restores its
        // tab without touching the lists.
        if (((NewPhotoActivity) mContext).findViewById(R.id.mix_scrolls).getVisibility() == View.VISIBLE) {
            wasShowingMixTab = true;
            ((NewPhotoActivity) mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
            ((NewPhotoActivity) mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
        }

        engine.getGl2jniLib().enterToEditMode();
    }

    /**
     * Reverses prepareEditMode with null checks on each view, since it can run from a posted
     * callback after the layout has changed.
     */
    @SuppressLint("WrongConstant")
    public void exitEditMode() {
        ImageView shareImageView = (ImageView) (((NewPhotoActivity) mContext).findViewById(R.id.shareButton));
        if (shareImageView != null) {
            shareImageView.setVisibility(View.VISIBLE);
        }

        View editControls = ((NewPhotoActivity) mContext).findViewById(R.id.edit_control_view);
        if (editControls != null) {
            editControls.setVisibility(View.INVISIBLE);
        }

        View effectTab = ((NewPhotoActivity) mContext).findViewById(R.id.effect_tab);
        if (effectTab != null) {
            effectTab.setVisibility(View.VISIBLE);
        }

        // Restores the mix list and keeps the effect list hidden, then clears the flag so the next
        // exit does not repeat it.
        if (wasShowingMixTab) {
            wasShowingMixTab = false;
            View effectScrolls = ((NewPhotoActivity) mContext).findViewById(R.id.effect_scrolls);
            if (effectScrolls != null) {
                effectScrolls.setVisibility(View.GONE);
            }

            View mixScrolls = ((NewPhotoActivity) mContext).findViewById(R.id.mix_scrolls);
            if (mixScrolls != null) {
                mixScrolls.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Marks the face as already on disk: snapshots count as taken and the reset branch in render
     * is skipped.
     */
    public void setLoaded() {
        doFilesExist = true;
        mInitSnapshot = false;
        mTakeSnapshot = false;
        mHasTakenSnapshot = true;
        shouldResetEvent = false;
    }

    /**
     * Converts touch coordinates to a 0..1 range with y flipped to GL's bottom-up convention; in a
     * 1080x1200 view, a touch at (270, 300) becomes (0.25, 0.75).
     */
    public void handleAction(Context context, MotionEvent motionEvent, float viewWidth, float viewHeight) {
        float positionX = motionEvent.getX() / viewWidth;
        float positionY = 1 - motionEvent.getY() / viewHeight;

        // Only move, down and up reach the engine; other actions such as cancel are ignored.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                engine.getGl2jniLib().handleActionMove(positionX, positionY);
                break;
            case MotionEvent.ACTION_DOWN:
                engine.getGl2jniLib().handleActionDown(positionX, positionY);
                handleActionDown();
                break;
            case MotionEvent.ACTION_UP:
                engine.getGl2jniLib().handleActionUp(positionX, positionY);
                handleActionUp();
                break;
        }

    }


    public void addCousumables() {
    }


    /**
     * Only inserts a MediaStore row for the JPEG that exportSnapshot already wrote; returns false
     * when no name is set or the insert throws.
     */
    public boolean saveImageToGallery(GL10 gl, int width, int height) {
        //get exportpath
        String exportPath = DataManager.getExportPath();

        if (currentJpegName == null) {
            Log.e(TAG, "error: currentJpegName is null");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The path is rebuilt from the export path and the current name, so it must match the
        // directory exportSnapshot writes to.
        values.put(MediaStore.Images.Media.DATA, exportPath + "/Image/" + currentJpegName);
        try {
            ApptlyApplication.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.e(TAG, "error: failed to insert URI");
            return false;
        }


        return true;
    }

    /**
     * Reads the frame into a bitmap, writes it as a JPEG at quality 50 under the export Image
     * directory, and returns the full path, or null if writing fails.
     */
    public String exportSnapshot(GL10 gl, int screenWidth, int screenHeight) {
        // Half the height beyond the width, e.g. 1080 wide and 1400 high gives 160; it is passed
        // as the first coordinate of the pixel read.
        int yOffset = (screenHeight - screenWidth) / 2;
        Bitmap b;
        if (mTakeSnapshotForShare) {
            mTakeSnapshotForShare = false;
            b = getPixels(yOffset, 0, screenWidth, screenHeight, gl);

        } else {
            b = GLSnapshotHelper.savePixels(yOffset, 0, screenWidth, screenHeight, gl);
        }

        String exportPath = DataManager.getExportPath() + "/Image/";
        Log.e(TAG, "exportSnapshot: " + exportPath);

        //filename will be date/time only
        currentJpegName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".jpg";
        String filename = currentJpegName;

        File dir = new File(exportPath);
        if (!dir.exists()) {
            dir.mkdirs(); /** make dir if doesn't exist**/
        }

        //write to file
        File file = new File(dir, filename);
        // Deletes a same-named file from an earlier export in the same second before writing.
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 50, out);
            return exportPath + filename;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }


    /**
     * Overridable pixel read used for share snapshots; the base version delegates to
     * GLSnapshotHelper.
     */
    public Bitmap getPixels(int x, int y, int w, int h, GL10 gl) {
        return GLSnapshotHelper.savePixels(x, y, w, h, gl);
    }


    /**
     * Unlock an effect.
     *
     * @param effect - An effect to unlock.
     */
    public void unlockEffect(Effect effect) throws FreeEffectException {
        // If getSKU throws FreeEffectException, it is printed and SKU keeps this initial value, so
        // the log fires and the preference write below still happens.
        String SKU = "";
        try {
            SKU = effect.getSKU();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }

        if (SKU.equals("")) {
            Log.e("Model", "sku is null!");
        }

        //Write preference
        SharedPreferences.Editor prefEditor = ALAppController.getSharedPreference().edit();
        // commit writes synchronously, so the scroll view refresh right after sees the unlocked
        // flag.
        prefEditor.putBoolean(SKU, true);
        prefEditor.commit();
        updateEffectsHorizontalScrollView();
    }

    /**
     * Sets all cross effects bool and original cross effects bool for UI pathway to false
     */
    public void resetCrossEffects() {
        // Called from the constructor, so the engine must already exist; the mCrossEffects slots
        // are not changed here.
        GL2JNILib gl2jniLib = engine.getGl2jniLib();

        bSantaOn = false;
        bRobotOn = false;
        bSketchOn = false;
        bVampireOn = false;
        bWolfOn = false;
        bZombieOn = false;
        bBrowOn = false;
        bBeardOn = false;
        bStacheOn = false;
        bBaldOn = false;
        bOldOn = false;
        bFatOn = false;

        bSantaOnOrg = false;
        bRobotOnOrg = false;
        bSketchOnOrg = false;
        bVampireOnOrg = false;
        bWolfOnOrg = false;
        bZombieOnOrg = false;
        bBrowOnOrg = false;
        bBeardOnOrg = false;
        bStacheOnOrg = false;
        bBaldOnOrg = false;
        bOldOnOrg = false;
        bFatOnOrg = false;

        // Also turn the cross effects off in the native code
        gl2jniLib.setCrossEffect(2, false);

        gl2jniLib.setCrossEffect(0, false);
        gl2jniLib.setCrossEffect(1, false);
        gl2jniLib.setCrossEffect(6, false);
        gl2jniLib.setCrossEffect(4, false);
        gl2jniLib.setCrossEffect(13, false);
        gl2jniLib.setCrossEffect(10, false);
        gl2jniLib.setCrossEffect(5, false);
        gl2jniLib.setCrossEffect(15, false);
        gl2jniLib.setCrossEffect(8, false);
        gl2jniLib.setCrossEffect(3, false);
        gl2jniLib.setCrossEffect(14, false);
    }

    /**
     * Exits edit mode in the UI, discards the native edit result, then sets the flag that asks the
     * app controller to show an interstitial.
     */
    public void prepareToGoBackToScrollView() {

        exitEditMode();
        // Cancel the results for the current effect
        getEngine().getGl2jniLib().cancelEditResult();

        // Trigger the interstitial
        ALAppController.shouldShowInterstitial = true;
    }

    /**
     * Always removes the product interstitial and clears its flag; a purchase of purchasingEffect
     * starts only for the yes button.
     */
    public void onFragmentInteraction(int tag) {
        ((NewPhotoActivity)mContext).getFragmentManager().beginTransaction().
                remove(productInterstitialFragment).commit();

        isShowingProductInterstitial = false;

        if (tag == R.id.yesbutton) {
            ((NewPhotoActivity)mContext).purchaseEffect(purchasingEffect);
        }
    }

    /**
     * Each of the three tab handlers shows its own list, hides the other two, then refreshes
     * through the hook; FreeEffectException from the hook is printed and dropped.
     */
    @SuppressLint("WrongConstant")
    public void effectRadioButtonTapped() {
        ((NewPhotoActivity)mContext).findViewById(R.id.effect_scrolls).setVisibility(View.VISIBLE);
        ((NewPhotoActivity)mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
        ((NewPhotoActivity)mContext).findViewById(R.id.video_scrolls).setVisibility(View.GONE);

        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void crossEffectRadioButtonTapped() {
        ((NewPhotoActivity)mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
        ((NewPhotoActivity)mContext).findViewById(R.id.mix_scrolls).setVisibility(View.VISIBLE);
        ((NewPhotoActivity)mContext).findViewById(R.id.video_scrolls).setVisibility(View.GONE);

        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void videoEffectRadioButtonTapped() {
        ((NewPhotoActivity)mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
        ((NewPhotoActivity)mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
        ((NewPhotoActivity)mContext).findViewById(R.id.video_scrolls).setVisibility(View.VISIBLE);

        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses can override, but lets us know if the user edited the face enough in order
     * to create and apply a new effect with that face.
     */
    public boolean didEditEnough() {
        // Delegates to the native engine's own test of how much the face was edited.
        return engine.getGl2jniLib().didEditEnough();
    }

    /* Methods meant to be overridden by Subclass */

    /**
     * Overridden in subclass.
     */
    public void updateEffectsHorizontalScrollView() throws FreeEffectException {
    }

    public void setSelectedEffect() {
    }

    public void updateEffectViews(int gender) {
    }

    public void showEffectDemo(Effect effectItem) {
    }

    public void scrollToStore() {
    }

    /**
     * Base model never reports a change; subclasses override.
     */
    public boolean didChangeEffect() {
        // Whether the main effect view that we're viewing has changed.
        return false;
    }

    public void onViewCreated() {

    }

    public void closeDetailView() {
    }

    /**
     * Current cross-effect flags paired with the Org flags below; resetCrossEffects clears both
     * sets together.
     */
    public boolean bRobotOn;
    public boolean bSketchOn;
    public boolean bVampireOn;
    public boolean bZombieOn;

    public boolean bBrowOn;
    public boolean bBeardOn;

    public boolean bBaldOn;
    public boolean bOldOn;
    public boolean bFatOn;

    /* ORIGINAL CROSS EFFECTS FROM MENU */
    public boolean bSantaOnOrg;
    /**
     * Menu-side copies of the cross-effect flags, reset together with the current flags.
     */
    public boolean bWolfOnOrg;
    public boolean bStacheOnOrg;

    public boolean bRobotOnOrg;
    public boolean bSketchOnOrg;
    public boolean bVampireOnOrg;
    public boolean bZombieOnOrg;

    public boolean bBrowOnOrg;
    public boolean bBeardOnOrg;

    public boolean bBaldOnOrg;
    public boolean bOldOnOrg;

    public boolean bFatOnOrg;

    public boolean bWolfOn;
    public boolean bStacheOn;

}
