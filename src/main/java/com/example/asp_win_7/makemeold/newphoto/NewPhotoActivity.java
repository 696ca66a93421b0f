/*
 * Gets a photo for aging and then hands it to the fragments that work on it. onCreate picks one of
 * four starts: a load_image extra goes straight to EffectsFragment, the gallery or camera flag of
 * ALAppController opens that source at once, and otherwise a screen with camera, gallery and
 * creations buttons is shown. onActivityResult turns the chosen image into a square bitmap, stores
 * it as both the temporary and the current bitmap and swaps in EyesAndMouthFragment. The fragments
 * then share the bitmap, face vectors, gender and effects fragment through this activity's getters
 * and setters.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.PhotoGalleryActivity;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.helper.ByteImageToSquareBitmapConverter;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.model.PrefrenceADS;

import java.io.File;
import java.io.FileInputStream;

/**
 * Brings a photo in, from the gallery or the camera, as a 512 square, then hosts the steps that
 * age it: EyesAndMouthFragment, then EffectsFragment. A saved project ("load_image") goes straight
 * to the effects.
 */
public class NewPhotoActivity extends AppCompatActivity {

    private static final String TAG = NewPhotoActivity.class.getSimpleName();
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    /**
     * Unlock flags of the video effects; set before any fragment shows, the effect views read it.
     */
    public static PrefrenceADS preferenc;

    public EffectsFragment mEffectsFragment;
    /**
     * The photo as decoded; EyesAndMouthFragment makes it the current bitmap when moving on.
     */
    public Bitmap mBitmap_tmp;
    private Bitmap mCurrentBitmap;
    private FaceVectors mCurrentFaceVectors;
    private boolean mIsMale;
    private ProgressBar mProgressBar;
    private File mCaptureFile;
    /**
     * True when a flag opened the gallery or camera at once, so a cancel has no screen to go back
     * to.
     */
    private boolean mStartedByFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenc = new PrefrenceADS(this);

        Bundle extras = getIntent().getExtras();
        // Only the key's presence matters here; this activity never reads the path value itself.
        if (extras != null && extras.containsKey("load_image")) {
            mEffectsFragment = new EffectsFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, mEffectsFragment).commit();
        } else if (ALAppController.shouldLaunchPhotoGallery) {
            // The flags are used up here, so the next new photo starts on this screen again.
            ALAppController.shouldLaunchPhotoGallery = false;
            mStartedByFlag = true;
            // If both flags were set, the gallery wins and the camera flag stays set for a later
            // start.
            launchGallery();
        } else if (ALAppController.isImageCaptured) {
            ALAppController.isImageCaptured = false;
            mStartedByFlag = true;
            launchCamera();
        } else {
            showSourceScreen();
        }
    }

    private void showSourceScreen() {
        setContentView(R.layout.activity_new_photo);
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constant.iscameraclick and isgalleryclick record which source was picked; each
                // button sets one flag and clears the other.
                Constant.iscameraclick = true;
                Constant.isgalleryclick = false;
                launchCamera();
            }
        });
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.isgalleryclick = true;
                Constant.iscameraclick = false;
                launchGallery();
            }
        });
        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewPhotoActivity.this, MyCreationActivity.class));
            }
        });
    }

    private void launchGallery() {
        startActivityForResult(new Intent(this, PhotoGalleryActivity.class), REQUEST_CODE_GALLERY);
    }

    private void launchCamera() {
        // Each capture goes to the same camera.jpg under the main storage path, replacing the
        // previous shot.
        mCaptureFile = new File(DataManager.getMainStoragePath(), "camera.jpg");
        // The folder is made first because the camera app writes the file itself and cannot create
        // its folder.
        mCaptureFile.getParentFile().mkdirs();
        // getUriForFile needs a provider with this authority set up for the folder; without one it
        // throws IllegalArgumentException.
        Uri outputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCaptureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The write grant lets the camera app write into a URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancel, a flag start finishes the activity, while the source screen stays open for
        // another try.
        if (resultCode != RESULT_OK) {
            if (mStartedByFlag) {
                finish();
            }
            return;
        }
        Bitmap bitmap = null;
        // Any failure in reading or decoding, an OutOfMemoryError included, is caught as Throwable
        // and logged, leaving bitmap null for the steps below.
        try {
            if (requestCode == REQUEST_CODE_GALLERY) {
                // The gallery screen returns a file path in the result extra, and the whole file
                // is read into memory before decoding.
                byte[] bytes = ByteImageToSquareBitmapConverter.readBytesFromInputStream(
                        new FileInputStream(data.getStringExtra("result")));
                bitmap = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes_SelectedImage_ARGB8888(bytes);
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                byte[] bytes = ByteImageToSquareBitmapConverter.readBytesFromInputStream(
                        new FileInputStream(mCaptureFile));
                // Camera photos carry their orientation in EXIF, so the rotation is passed along;
                // the gallery branch uses a converter method that takes none.
                bitmap = ByteImageToSquareBitmapConverter.scaleCropAndRotateBytes_ARGB8888(
                        getRotation(mCaptureFile), bytes);
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        // At this point both fields hold the same bitmap.
        mBitmap_tmp = bitmap;
        setCurrentBitmap(bitmap);
        // The fragment takes the whole content view, so this screen's buttons go.
        ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
        // commitAllowingStateLoss is used because onActivityResult can run before the activity
        // resumes, when a plain commit may throw IllegalStateException.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new EyesAndMouthFragment())
                .commitAllowingStateLoss();
    }

    /**
     * The rotation, in degrees, that the camera wrote into the photo's EXIF data.
     */
    private float getRotation(File photo) throws Exception {
        // Values other than the three rotations, flips included, give 0, as does a missing tag,
        // which reads as normal.
        switch (new ExifInterface(photo.getPath()).getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public void onBackPressed() {
        // While the effects are shown, back goes to EffectsFragment.goBack and the activity stays
        // open.
        if (mEffectsFragment != null && mEffectsFragment.isVisible()) {
            mEffectsFragment.goBack();
            return;
        }
        super.onBackPressed();
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    public FaceVectors getCurrentFaceVectors() {
        return mCurrentFaceVectors;
    }

    public void setCurrentFaceVectors(FaceVectors faceVectors) {
        mCurrentFaceVectors = faceVectors;
    }

    public boolean isMale() {
        return mIsMale;
    }

    public void setIsMale(boolean isMale) {
        mIsMale = isMale;
    }

    public void setEffectsFragment(EffectsFragment effectsFragment) {
        mEffectsFragment = effectsFragment;
    }

    public void purchaseEffect(Effect effect) {
        // The effects fragment must be set first; it stays null until load_image or
        // setEffectsFragment supplies one.
        mEffectsFragment.purchaseEffect(effect);
    }

    public int getEffectViewHeight() {
        // Reads a static field of LargeViewFragment that all its instances share.
        return LargeViewFragment.blazarViewHeight;
    }

    /**
     * Adds a hidden spinner on top of the window; the effects screen calls this once its view is
     * made.
     */
    public void createProgressBar() {
        // Repeated calls add only one spinner.
        if (mProgressBar != null) {
            return;
        }
        mProgressBar = new ProgressBar(this);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        ((ViewGroup) getWindow().getDecorView()).addView(mProgressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            // bringToFront keeps it above views added after it.
            mProgressBar.bringToFront();
        }
    }

    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks touches and shows the spinner while the engine plays the transformation.
     */
    public void prepareWolfifyTransformation() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until
        // finishWolfifyTransformation clears it, so the two calls must come in pairs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        showProgressBar();
    }

    public void finishWolfifyTransformation() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideProgressBar();
    }
}
