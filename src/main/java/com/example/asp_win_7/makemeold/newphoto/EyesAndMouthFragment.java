/*
 * Shows the bitmap held by NewPhotoActivity under a touch view where the user places five points,
 * then moves on to EffectsFragment. onViewCreated loads the bitmap and records its height. The
 * gender, next and skin-tone buttons all lead to nextStep, which blocks window touches and reads
 * the points. It hands them, with the view and bitmap heights, to FaceVectors, stores the result
 * and the gender in the activity and swaps in the effects screen. Touches are unblocked from
 * onViewCreated, which runs each time this fragment's view is recreated, including on return from
 * the back stack.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.EyesAndMouthView;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.home.MainActivity;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EyesAndMouthFragment extends LargeViewFragment {

    @BindView(R.id.selectionBottomTextView)
    TextView selectionBottomTextView;
    @BindView(R.id.selectionImageButton0)
    ImageButton selectionImageButton0;
    @BindView(R.id.selectionImageButton1)
    ImageButton selectionImageButton1;
    @BindView(R.id.selectionImageButton2)
    ImageButton selectionImageButton2;
    @BindView(R.id.selectionImageButton3)
    ImageButton selectionImageButton3;
    @BindView(R.id.selectionImageButton4)
    ImageButton selectionImageButton4;
    @BindView(R.id.selectionImageButton5)
    ImageButton selectionImageButton5;
    @BindView(R.id.selectionTitleTextView)
    TextView selectionTitleTextView;
    @BindView(R.id.selectionView)
    FrameLayout selectionView;
    @BindView(R.id.preview_image)
    ImageView previewImageView;
    @BindView(R.id.eyes_and_mouth_touch_view)
    EyesAndMouthView mEyesAndMouthTouchView;

     /**
      * Wired by hand in onCreateView rather than through the binding; a tap finishes the whole
      * activity.
      */
     ImageView back;
    /**
     * Height of the activity's bitmap, captured in onViewCreated; nextStep passes it to
     * FaceVectors.scale together with the touch view's height.
     */
    private int bitmapHeight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_eyes_and_mouth, container, false);

        AdsClassnewOne.ShowADS(getActivity());
        // Loads a banner into the layout's AdView with a default request.
        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        back = (ImageView) v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // Binds the annotated fields and click handlers; the annotated views are usable only after
        // this call.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bitmap bitmap = ((NewPhotoActivity) getActivity()).getCurrentBitmap();
        // A recycled bitmap can no longer be drawn, so it is treated like a missing one.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmapHeight = bitmap.getHeight();
            mEyesAndMouthTouchView.setPreviewImageBitmap(bitmap);
            scaleBlazarVieweyesmouth(mEyesAndMouthTouchView);
            scaleBlazarVieweyesmouth(previewImageView);
        } else {
            // Without a usable bitmap the user is sent back a step to take a new photo.
            Toast.makeText(getActivity(), "Please retake photo", Toast.LENGTH_LONG).show();
            getActivity().getFragmentManager().popBackStack();
        }
        ((TextView) getActivity().findViewById(R.id.next_button_text)).setTextColor(Color.rgb(0, 121, 223));
        ((TextView) getActivity().findViewById(R.id.place_features_text)).setTextColor(Color.BLACK);
        // re-enable touches once the view is laid out
        Handler handler = new Handler();
        // nextStep sets FLAG_NOT_TOUCHABLE before navigating. Posting the clear makes it run after
        // the current main-thread work, and the null check skips it if the fragment has been
        // detached in the meantime.
        handler.post(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void backClicked() {
        // Sets static app flags that are read elsewhere, then starts a new NewPhotoActivity; the
        // current activity is not finished here.
        ALAppController.shouldLaunchPhotoGallery = true;
        ALAppController.isImageCaptured = false;
        MainActivity.shouldScrollToTop = true;
        Intent i = new Intent(getActivity(), NewPhotoActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.btn_he_wolf)
    public void onHeWolfClick() {
        // Only this button passes true; the next button and every skin-tone button pass false.
        nextStep(true);
    }

    @OnClick(R.id.btn_she_wolf)
    public void onSheWolfClick() {
        nextStep(false);
    }

    @OnClick(R.id.btn_next)
    public void onNextClick() {
        nextStep(false);
    }

    @SuppressLint("ResourceType")
    private void nextStep(boolean isMale) {
        // Blocks all touches on the window so further taps cannot start a second transaction;
        // onViewCreated clears the flag when this fragment's view comes back.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        NewPhotoActivity activity = (NewPhotoActivity) getActivity();
        activity.setIsMale(isMale);
        FaceVectors faceVectors = new FaceVectors(
                mEyesAndMouthTouchView.getLeftEyePoint(),
                mEyesAndMouthTouchView.getLeftEarPoint(),
                mEyesAndMouthTouchView.getRightEyePoint(),
                mEyesAndMouthTouchView.getRightEarPoint(),
                mEyesAndMouthTouchView.getMouthPoint()
        );
        // The points come from the touch view, whose height can differ from the bitmap's, so both
        // heights are handed to FaceVectors.scale.
        faceVectors.scale(mEyesAndMouthTouchView.getHeight(), bitmapHeight);
        activity.setCurrentFaceVectors(faceVectors);
        // Replaces the current bitmap with the activity's mBitmap_tmp before the effects fragment
        // is created.
        activity.setCurrentBitmap(activity.mBitmap_tmp);
        EffectsFragment effectsFragment = new EffectsFragment();
        activity.setEffectsFragment(effectsFragment);
        // Added to the back stack, so pressing back returns to this screen and recreates its view.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, effectsFragment)
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.selectionImageButton0)
    public void onSkinTone0Click() {
        // Buttons 0 and 1 both choose LIGHT, 2 and 3 MEDIUM, and 4 and 5 DARK; each then calls
        // nextStep with isMale false.
        ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
        nextStep(false);
    }

    @OnClick(R.id.selectionImageButton1)
    public void onSkinTone1Click() {
        ALAppController.skinTone = ALAppController.SkinTone.LIGHT;
        nextStep(false);
    }

    @OnClick(R.id.selectionImageButton2)
    public void onSkinTone2Click() {
        ALAppController.skinTone = ALAppController.SkinTone.MEDIUM;
        nextStep(false);
    }

    @OnClick(R.id.selectionImageButton3)
    public void onSkinTone3Click() {
        ALAppController.skinTone = ALAppController.SkinTone.MEDIUM;
        nextStep(false);
    }

    @OnClick(R.id.selectionImageButton4)
    public void onSkinTone4Click() {
        ALAppController.skinTone = ALAppController.SkinTone.DARK;
        nextStep(false);
    }

    @OnClick(R.id.selectionImageButton5)
    public void onSkinTone5Click() {
        ALAppController.skinTone = ALAppController.SkinTone.DARK;
        nextStep(false);
    }
}
