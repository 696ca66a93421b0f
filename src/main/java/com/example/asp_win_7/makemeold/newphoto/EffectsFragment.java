/*
 * Runs the effects screen of the photo editor. It either loads a saved model for the image named
 * by the "load_image" intent extra or builds a new one from the bitmap and face data held by
 * NewPhotoActivity, then hands it to the GLView renderer. The four effect strips send taps to
 * onEffectClick, which passes the effect to the model. Effects with modes 705 to 709 and 741 stay
 * locked until a matching preference flag is set, and only the rewarded-video listener's
 * onRewarded sets it. The fields effecttemp, effcetmode and effectViewtemp carry the last tap to
 * that callback. Save and share poll the model from a background thread and post their results
 * back through the shared handler.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.GLView;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.blazar.AppModelFactory;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.datamanager.StorageHelper;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.home.MainActivity;
import com.example.asp_win_7.makemeold.home.ShareActivity;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FreeEffectException;
import com.example.asp_win_7.makemeold.model.PrefrenceADS;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.util.List;

import ly.appt.oldify.OldifyEffectFactory;

/**
 * All four effect strips register this one fragment as their click listener in onActivityCreated,
 * so onEffectClick gets taps from the effect, detail, mix and video strips alike.
 */
public class EffectsFragment extends LargeViewFragment implements EffectsHorizontalScrollView.OnEffectClickListener {
    private static final String TAG = "EffectsFragment";
    /**
     * The Handler is created with no explicit Looper, so it binds to the thread that builds the
     * fragment. The worker threads in goBack, the save and share buttons and enableShowingIAP use
     * it to run their UI work back on that thread.
     */
    Handler handler = new Handler();
    ImageView back;
    @BindView(R.id.glTestView)
    GLView mGlView;
    @BindView(R.id.effects_scroll_view)
    EffectsHorizontalScrollView mEffectsHorizontalScrollView;
    @BindView(R.id.detail_scroll_view)
    EffectsHorizontalScrollView mDetailHorizontalScrollView;
    @BindView(R.id.mix_scroll_view)
    EffectsHorizontalScrollView mMixHorizontalScrollView;
    @BindView(R.id.video_scroll_view)
    EffectsHorizontalScrollView mVideoHorizontalScrollView;
    @BindView(R.id.infoImageView)
    ImageView infoImageView;
    TextView effecttext;
    ImageView lockimage;
    /**
     * Public and bound by ButterKnife; onActivityCreated resizes it with scaleBlazarView, just as
     * onCreateView resizes mGlView.
     */
    @BindView(R.id.preview)
    public View mPlaceHolder;
    @BindView(R.id.shareButton)
    ImageView shareButton;
    @BindView(R.id.buttonDelete)
    ImageButton buttonDelete;
    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.edit_apply_button)
    Button editApplyButton;
    @BindView(R.id.effectRadioButton)
    RadioButton effectRadioButton;
    @BindView(R.id.crossEffectRadioButton)
    RadioButton crossEffectRadioButton;
    @BindView(R.id.videoEffectRadioButton)
    RadioButton videoEffectRadioButton;
    public boolean mShared = false;
    /**
     * Copied into the model only when the screen opens a saved image through the "load_image"
     * extra. It is false unless something outside the shown code sets it before onCreateView.
     */
    public boolean shouldLaunchShareMenu = false;
    String shareSubject;
    String shareBody;
    Uri imgUri;
    Intent shareIntent;
    AlertDialog shareDialog;
    /**
     * Null until onCreateView calls ShowREwardedVideoAds. showRewardedVideo and
     * loadRewardedVideoAd dereference it without a check, so they must not run before that call.
     * onDestroy does check it for null.
     */
    public RewardedVideoAd rewardedVideoAd;
    /**
     * These three fields hold only the most recent tap. A second tap before the reward arrives
     * overwrites them, and onRewarded then unlocks and applies the second effect.
     */
    Effect effecttemp;
    int effcetmode;
    EffectView effectViewtemp;
    /**
     * Non-null only when the activity was started with a "load_image" extra. It decides load
     * versus create in onCreateView, and it names the file that the save and edit-apply buttons
     * write back to.
     */
    private String mPathFromIntent;
    private Model mModel;
    /**
     * Filled from AppEffectFactory.getEffects in onCreateView and shown in the main strip by
     * onActivityCreated. It is also searched once to find the preselected effect.
     */
    private Effect[] mEffects;
    /**
     * The effect currently applied to the model. It starts as the preselected one, which may be
     * null, and changes on an unlocked tap or a granted reward. onRewardedVideoAdOpened reads it
     * to decide which video tile to highlight.
     */
    private Effect mSelectedEffect;
    /**
     * The runtime class of the effect to preselect. It comes from the loaded model's effect or
     * from the class named in the default_effect string resource, and it stays null if neither
     * gives one.
     */
    Class effectClass;
    /**
     * purchaseEffect sets it to true, and enableShowingIAP sets it back to false about 500 ms
     * later on the handler's thread.
     */
    private boolean isShowingIAP = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before inflating so the fragment takes part in the activity's options menu.
        this.setHasOptionsMenu(true);
        View fragmentLayout = inflater.inflate(R.layout.fragment_effects, container, false);

        // Ad setup comes first so that rewardedVideoAd exists before any effect can be tapped.
        // ShowREwardedVideoAds also starts loading the first rewarded ad.
        AdsClassnewOne.ShowADS(getActivity());
        int os707 = NewPhotoActivity.preferenc.get_INT(Constant.is707, 0);
        Log.e(TAG, "onEffectClick70: " + os707);
        ShowREwardedVideoAds(getActivity());
        AdView adView = (AdView) fragmentLayout.findViewById(R.id.adView);
        // The banner AdView is found by id in the inflated layout and loaded with a plain request,
        // independent of the rewarded ad.
        adView.loadAd(new AdRequest.Builder().build());

        back = (ImageView) fragmentLayout.findViewById(R.id.back);
        lockimage=(ImageView)fragmentLayout.findViewById(R.id.lockimage);
        effecttext = (TextView) fragmentLayout.findViewById(R.id.effect_text);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // ButterKnife.bind fills every @BindView field from the inflated layout. It must come
        // before mGlView, infoImageView or the radio buttons are used, or those fields are still
        // null.
        ButterKnife.bind(this, fragmentLayout);
        scaleBlazarView(mGlView);

        // The info image's layout params are changed in place so its width equals the display
        // width in pixels. For example, a display 1080 pixels wide gives a width of 1080.
        ViewGroup.LayoutParams layoutParams = infoImageView.getLayoutParams();

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        layoutParams.width = size.x;


        // There are two entry paths. With a "load_image" extra, a saved model is loaded and its
        // effect is preselected. Without one, the effect named in resources is preselected and the
        // model is created further down.
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey("load_image")) {
            mPathFromIntent = getActivity().getIntent().getExtras().getString("load_image");
            Log.e(TAG, "onCreateViewrrrr: " + mPathFromIntent);
            // The working image must be loaded first, because AppModelFactory.load reads
            // DataManager.getWorkingImagePath, which this call sets up.
            DataManager.loadWorkingImage(mPathFromIntent);
            try {
                mModel = AppModelFactory.load(getActivity(), DataManager.getWorkingImagePath());
            } catch (Exception e) {
                // Without a model there is nothing to show: the screen closes, with no view.
                e.printStackTrace();
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
                return null;
            }
            // A saved model may have no effect. In that case effectClass stays null and no strip
            // tile is preselected.
            if (mModel.getEffect() != null) {
                effectClass = mModel.getEffect().getClass();
            }
            // The share-menu flag is handed to the model only on this load path. The create path
            // below does not set it.
            mModel.shouldLaunchShareMenu = shouldLaunchShareMenu;
        } else {
            // An empty resource string means no default effect. An unknown class name only prints
            // the exception and leaves effectClass null, so both cases end with nothing
            // preselected.
            String defaultEffectClassName = getResources().getString(R.string.default_effect);
            if (!defaultEffectClassName.equals("")) {
                try {
                    effectClass = Class.forName(defaultEffectClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        // The catalogue of effects is taken from AppEffectFactory on both paths, after the model
        // or the default class has fixed effectClass.
        mEffects = AppEffectFactory.getEffects();

        mSelectedEffect = null;
        // Exact class match, first hit wins. A subclass of effectClass does not match. If no entry
        // matches, mSelectedEffect stays null and the new model below is created with a null
        // effect.
        if (effectClass != null) {
            for (Effect e : mEffects) {
                if (e.getClass().equals(effectClass)) {
                    mSelectedEffect = e;
                    break;
                }
            }
        }

        Effect effect = mSelectedEffect;
        // Only the create path reaches here, so mModel is still null at this point. The cast means
        // this branch works only when the host activity is NewPhotoActivity, which supplies the
        // current bitmap, face vectors and gender flag.
        if (mPathFromIntent == null) {
            NewPhotoActivity activity = (NewPhotoActivity) getActivity();
            try {
                mModel = AppModelFactory.create(getActivity(), DataManager.getWorkingImagePath(),
                        activity.getCurrentBitmap(), activity.getCurrentFaceVectors(), effect,
                        activity.isMale());
            } catch (Exception e) {
                e.printStackTrace();
                // As on the load path, any failure to build the model ends the activity with
                // RESULT_OK and returns no view.
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
                return null;
            }
        }
        // The renderer gets whichever model was built above.
        mGlView.initRenderer(mModel);

        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The model is notified that the view exists before the progress bar is created and the
        // radio buttons are wired.
        if (mModel != null) {
            mModel.onViewCreated();
        }
        ((NewPhotoActivity) getActivity()).createProgressBar();

        // The three radio buttons choose which strip the model shows. When one becomes checked,
        // the other two lose their background (resource 0 clears it) and the model hears which one
        // was tapped. Uncheck events are ignored.
        effectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    crossEffectRadioButton.setBackgroundResource(0);
                    videoEffectRadioButton.setBackgroundResource(0);
                    mModel.effectRadioButtonTapped();
                }
            }
        });

        // Same pattern for the cross-effect button: clear the other two backgrounds, then tell the
        // model.
        crossEffectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(0);
                    videoEffectRadioButton.setBackgroundResource(0);
                    mModel.crossEffectRadioButtonTapped();
                }
            }
        });

        // Same pattern for the video-effect button. It has no touch listener, unlike the other
        // two.
        videoEffectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(0);
                    crossEffectRadioButton.setBackgroundResource(0);
                    mModel.videoEffectRadioButtonTapped();
                }
            }
        });

        // The touch listener returns false, so the touch always passes on to the radio button's
        // own handling and the check change still fires.
        effectRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    if (effectRadioButton.isChecked()) {

                    }
                }

                return false;
            }});

        // Like the listener above, it returns false for every event, so check handling is
        // unchanged.
        crossEffectRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    if (crossEffectRadioButton.isChecked()) {

                    }
                }

                return false;
            }});

        // Checking the effect button here fires its listener, which selects the effect strip in
        // the model at startup. If the button is already checked, no listener call happens and the
        // model is not told.
        if (!effectRadioButton.isChecked()) {
            effectRadioButton.setChecked(true);
        }
    }


    /**
     * Builds the rewarded-ad prompt. Because it is not cancelable, only its two buttons close it.
     * "Watch" asks for the video and then dismisses the dialog. If no ad has loaded yet, nothing
     * plays and the effect stays locked.
     */
    private void showexitdialog() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.showrewardeddialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button watchvideo = (Button) dialog.findViewById(R.id.img_watchvideo);
        RelativeLayout nothankas = (RelativeLayout) dialog.findViewById(R.id.rel_nothnks);

        watchvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo();
                dialog.dismiss();
            }
        });

        nothankas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Back handling goes in order of priority. First, an open detail strip is closed. Next, an
     * active edit mode is cancelled. Otherwise the screen is left, NewPhotoActivity is restarted
     * and this activity finishes. Every path returns true, so the caller treats back as handled.
     */
    @SuppressLint("WrongConstant")
    public boolean goBack() {
        final Activity activity = getActivity();

        if (mDetailHorizontalScrollView.getVisibility() == View.VISIBLE) {
            mModel.closeDetailView();
            return true;
        }

        // The activity is null-checked here, but mModel is not. Both early returns keep the user
        // on this screen.
        if (activity != null && activity.findViewById(R.id.edit_control_view) != null && activity.findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE) {
            mModel.getEngine().getGl2jniLib().cancelEditResult();
            mModel.exitEditMode();
            return true;
        }

        // Before leaving, the model is told the effect changed and prepares its scroll view.
        mModel.didChangeEffect();

        mModel.prepareToGoBackToScrollView();
        // With no attached activity, the model has been prepared but no restart or finish happens.
        if (activity == null) {
            return true;
        }
        // After a 50 ms pause, the restart is posted to the handler. Meanwhile the lines after
        // start() have already finished this activity, so the new NewPhotoActivity starts after
        // the finish call.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {


                        // Constant.iscameraclick picks how the next NewPhotoActivity gets its
                        // image. Camera sets isImageCaptured and clears shouldLaunchPhotoGallery,
                        // and the gallery path sets the reverse. Both paths ask MainActivity to
                        // scroll to the top.
                        if (Constant.iscameraclick == true) {
                            ALAppController.shouldLaunchPhotoGallery = false;
                            ALAppController.isImageCaptured = true;
                            MainActivity.shouldScrollToTop = true;
                            startActivity(new Intent(getActivity(), NewPhotoActivity.class));

                        } else {
                            ALAppController.shouldLaunchPhotoGallery = true;
                            ALAppController.isImageCaptured = false;
                            MainActivity.shouldScrollToTop = true;
                            startActivity(new Intent(getActivity(), NewPhotoActivity.class));
                        }


                    }
                });


            }
        }.start();

        // The finish is requested with a fade transition and runs right after the thread is
        // started, without waiting for it.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        return true;
    }

    /**
     * Strips are filled here rather than in onCreateView because this runs after the activity
     * exists. It does nothing when onCreateView could not build the effects or the model.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scaleBlazarView(mPlaceHolder);

        if (mEffects != null && mModel != null) {
            mEffectsHorizontalScrollView.addEffects(mEffects);
            mEffectsHorizontalScrollView.setOnEffectClickListener(this);
            mDetailHorizontalScrollView.setOnEffectClickListener(this);
            mMixHorizontalScrollView.setOnEffectClickListener(this);
            mVideoHorizontalScrollView.setOnEffectClickListener(this);

            // The selected effect is handed to the strip only when the list is non-empty. The
            // selection may still be null here if no class matched.
            if (mEffects.length > 0) {
                mEffectsHorizontalScrollView.setSelectedEffect(mSelectedEffect);
            }

            // A FreeEffectException from the strip update is printed and ignored, and
            // setSelectedEffect still runs afterwards.
            try {
                mModel.updateEffectsHorizontalScrollView();
            } catch (FreeEffectException e) {
                e.printStackTrace();
            }
            mModel.setSelectedEffect();
        }
    }

    /**
     * The tap is recorded first so onRewarded can act on it later. Modes 707, 705, 709, 708, 706
     * and 741 each check their own Constant.isNNN preference, where 0 means locked and opens the
     * ad dialog. A nonzero value applies the effect and hides that tile's lock icon. Any other
     * mode applies at once and refreshes the video strip highlight. The method always returns
     * true.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onEffectClick(final Effect effect, final EffectView effectview) {
        effectViewtemp = effectview;
        effecttemp = effect;
        effcetmode = effecttemp.getEffectMode(true);
        Log.e(TAG, "onEffectClick: " + effcetmode);
        // Locked path: showexitdialog does not change the model, so the current effect stays
        // applied until a reward arrives. The unlocked path applies the effect but does not
        // refresh the video strip.
        if (effcetmode == 707) {
            int os77 = NewPhotoActivity.preferenc.get_INT(Constant.is707, 0);
            Log.e(TAG, "onEffectClick70: " + os77);
            if (NewPhotoActivity.preferenc.get_INT(Constant.is707, 0) == 0) {
                showexitdialog();
            } else {
                mSelectedEffect = effect;
                mModel.setEffect(effect);

                effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
            }
        } else if (effcetmode == 705) {
            int os77 = NewPhotoActivity.preferenc.get_INT(Constant.is705, 0);
            Log.e(TAG, "onEffectClick705: " + os77);
            if (NewPhotoActivity.preferenc.get_INT(Constant.is705, 0) == 0) {
                showexitdialog();
            } else {
                mSelectedEffect = effect;
                mModel.setEffect(effect);

                effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
            }
        } else if (effcetmode == 709) {
            int os77 = NewPhotoActivity.preferenc.get_INT(Constant.is709, 0);
            Log.e(TAG, "onEffectClick709: " + os77);
            if (NewPhotoActivity.preferenc.get_INT(Constant.is709, 0) == 0) {
                showexitdialog();
            } else {
                mSelectedEffect = effect;
                mModel.setEffect(effect);

                effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
            }
        } else if (effcetmode == 708) {
            int os77 = NewPhotoActivity.preferenc.get_INT(Constant.is708, 0);
            Log.e(TAG, "onEffectClick708: " + os77);
            if (NewPhotoActivity.preferenc.get_INT(Constant.is708, 0) == 0) {
                showexitdialog();
            } else {
                mSelectedEffect = effect;
                mModel.setEffect(effect);

                effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
            }
        } else if (effcetmode == 706) {
            int os77 = NewPhotoActivity.preferenc.get_INT(Constant.is706, 0);
            Log.e(TAG, "onEffectClick706: " + os77);
            if (NewPhotoActivity.preferenc.get_INT(Constant.is706, 0) == 0) {
                showexitdialog();
            } else {
                mSelectedEffect = effect;
                mModel.setEffect(effect);

                effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
            }
        } else if (effcetmode == 741) {
            int os77 = NewPhotoActivity.preferenc.get_INT(Constant.is741, 0);
            Log.e(TAG, "onEffectClick741: " + os77);
            if (NewPhotoActivity.preferenc.get_INT(Constant.is741, 0) == 0) {
                showexitdialog();
            } else {
                mSelectedEffect = effect;
                mModel.setEffect(effect);
                effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
            }
        } else {
            // An ungated effect is applied without any check. The video strip in the activity's
            // layout is then refilled from OldifyEffectFactory.getVideoEffects.
            mSelectedEffect = effect;
            mModel.setEffect(effect);
            EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
            mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
            LinearLayout container = mVideoEffectsView.getContainer();
            // update() runs only when the refilled container has tiles; an empty or null container
            // is left as it is.
            if (container != null && container.getChildCount() > 0) {
                mVideoEffectsView.update();
            }

            // Every tile is reset to the unselected look while the loop remembers the last index
            // whose mode equals the tapped mode. For example, tiles with modes 10, 20, 20 and a
            // tap of mode 20 give index 2. When nothing matches, the default 0 highlights the
            // first tile.
            int selectedindex=0;
            if (container != null && container.getChildCount() > 0) {
                for (int k = 0; k < container.getChildCount(); k++) {
                    // The cast assumes every child of the container is an EffectView. Null
                    // children are skipped in the reset.
                    EffectView child = (EffectView) container.getChildAt(k);
                    if (child != null) {
                        child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                        child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                        child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                        child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                        if(child.getEffect().getEffectMode(true)==effcetmode){
                            selectedindex=k;
                        }
                    }
                }

                Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                // The chosen tile gets the selected look: selection view, selected image, selected
                // year text and selected label shown, and plain year text and label hidden.
                EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                if (currentEffectView != null) {
                    currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                    currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                    currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                    currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                    currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                    currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                    currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                }
            }
        }

        return true;
    }

    /**
     * Nothing happens when no ad is loaded, and the caller is not told.
     */
    public void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * The load is skipped while an ad is already loaded. The ad unit id comes from the
     * Google_rewardedvideo_Ad_ID string resource.
     */
    public void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getActivity().getResources().getString(R.string.Google_rewardedvideo_Ad_ID),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Gets the rewarded-ad instance for the activity and sets one listener on it. That listener
     * carries the whole unlock flow: reload on close, and the flag write plus effect apply on
     * reward.
     */
    public void ShowREwardedVideoAds(final Activity activity) {

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {


            }


            @SuppressLint("WrongConstant")
            @Override
            public void onRewardedVideoAdOpened() {

                // When the ad opens, the video strip is rebuilt and reselects the effect applied
                // now: the tapped one is applied only once the reward comes.
                EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                LinearLayout container = mVideoEffectsView.getContainer();
                if (container != null && container.getChildCount() > 0) {
                    mVideoEffectsView.update();
                }

                int selectedindex=0;
                if (container != null && container.getChildCount() > 0) {
                    for (int k = 0; k < container.getChildCount(); k++) {
                        EffectView child = (EffectView) container.getChildAt(k);
                        if (child != null) {
                            child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                            child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                            child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                            child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                            child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                            child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                            // With mSelectedEffect null, no tile matches and the first tile is
                            // highlighted.
                            if(mSelectedEffect != null && child.getEffect().getEffectMode(true)==mSelectedEffect.getEffectMode(true)){
                                selectedindex=k;
                            }
                        }
                    }

                    Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                    EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                    if (currentEffectView != null) {
                        currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                        currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                        currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                        currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                        currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                        currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                        currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                    }
                }
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            // After each ad closes, the next ad is requested, so a later locked tap can play one.
            // A close with no reward leaves the effect locked.
            @SuppressLint("NewApi")
            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failed load is only logged. No retry happens here, so the next attempt is the
                // one that follows an ad closing.
                Log.e(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            // Uses effcetmode from the last tap. For a gated mode, the matching flag is saved as
            // 1, the shared preference object is rebuilt, and the flag is read back. If it reads
            // nonzero, effecttemp is applied, its lock icon hidden and the video strip highlight
            // moved to it. Any other mode does nothing.
            @SuppressLint("WrongConstant")
            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (effcetmode == 707) {

                    NewPhotoActivity.preferenc.save_INT(Constant.is707, 1);
                    // NewPhotoActivity.preferenc is a static field. Replacing it here changes the
                    // object that onEffectClick reads, so later taps on this mode skip the dialog.
                    NewPhotoActivity.preferenc = new PrefrenceADS(getActivity());
                    int isvisbled = NewPhotoActivity.preferenc.get_INT(Constant.is707, 0);
                    // The saved flag is read back. A 0 means the write did not take, so the tile
                    // keeps its lock icon and no effect is applied.
                    if (isvisbled == 0) {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.VISIBLE);
                    } else {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
                        mSelectedEffect = effecttemp;
                        mModel.setEffect(effecttemp);
                        EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                        mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                        LinearLayout container = mVideoEffectsView.getContainer();
                        if (container != null && container.getChildCount() > 0) {
                            mVideoEffectsView.update();
                        }

                        // Same highlight step as in onEffectClick: the last tile whose mode equals
                        // effcetmode is highlighted, or the first tile when none matches.
                        int selectedindex=0;
                        if (container != null && container.getChildCount() > 0) {
                            for (int k = 0; k < container.getChildCount(); k++) {
                                EffectView child = (EffectView) container.getChildAt(k);
                                if (child != null) {
                                    child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                                    child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                                    if(child.getEffect().getEffectMode(true)==effcetmode){
                                        selectedindex=k;
                                    }
                                }
                            }

                            Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                            EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                            if (currentEffectView != null) {
                                currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else if (effcetmode == 705) {
                    NewPhotoActivity.preferenc.save_INT(Constant.is705, 1);
                    NewPhotoActivity.preferenc = new PrefrenceADS(getActivity());
                    int isvisbled = NewPhotoActivity.preferenc.get_INT(Constant.is705, 0);
                    if (isvisbled == 0) {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.VISIBLE);
                    } else {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
                        mSelectedEffect = effecttemp;
                        mModel.setEffect(effecttemp);
                        EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                        mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                        LinearLayout container = mVideoEffectsView.getContainer();
                        if (container != null && container.getChildCount() > 0) {
                            mVideoEffectsView.update();
                        }

                        int selectedindex=0;
                        if (container != null && container.getChildCount() > 0) {
                            for (int k = 0; k < container.getChildCount(); k++) {
                                EffectView child = (EffectView) container.getChildAt(k);
                                if (child != null) {
                                    child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                                    child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                                    if(child.getEffect().getEffectMode(true)==effcetmode){
                                        selectedindex=k;
                                    }
                                }
                            }

                            Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                            EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                            if (currentEffectView != null) {
                                currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else if (effcetmode == 709) {
                    NewPhotoActivity.preferenc.save_INT(Constant.is709, 1);
                    NewPhotoActivity.preferenc = new PrefrenceADS(getActivity());
                    int isvisbled = NewPhotoActivity.preferenc.get_INT(Constant.is709, 0);
                    if (isvisbled == 0) {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.VISIBLE);
                    } else {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
                        mSelectedEffect = effecttemp;
                        mModel.setEffect(effecttemp);
                        EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                        mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                        LinearLayout container = mVideoEffectsView.getContainer();
                        if (container != null && container.getChildCount() > 0) {
                            mVideoEffectsView.update();
                        }

                        int selectedindex=0;
                        if (container != null && container.getChildCount() > 0) {
                            for (int k = 0; k < container.getChildCount(); k++) {
                                EffectView child = (EffectView) container.getChildAt(k);
                                if (child != null) {
                                    child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                                    child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                                    if(child.getEffect().getEffectMode(true)==effcetmode){
                                        selectedindex=k;
                                    }
                                }
                            }

                            Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                            EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                            if (currentEffectView != null) {
                                currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else if (effcetmode == 708) {
                    NewPhotoActivity.preferenc.save_INT(Constant.is708, 1);
                    NewPhotoActivity.preferenc = new PrefrenceADS(getActivity());
                    int isvisbled = NewPhotoActivity.preferenc.get_INT(Constant.is708, 0);
                    if (isvisbled == 0) {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.VISIBLE);
                    } else {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
                        mSelectedEffect = effecttemp;
                        mModel.setEffect(effecttemp);
                        EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                        mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                        LinearLayout container = mVideoEffectsView.getContainer();
                        if (container != null && container.getChildCount() > 0) {
                            mVideoEffectsView.update();
                        }
                        int selectedindex=0;
                        if (container != null && container.getChildCount() > 0) {
                            for (int k = 0; k < container.getChildCount(); k++) {
                                EffectView child = (EffectView) container.getChildAt(k);
                                if (child != null) {
                                    child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                                    child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                                    if(child.getEffect().getEffectMode(true)==effcetmode){
                                        selectedindex=k;
                                    }
                                }
                            }

                            Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                            EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                            if (currentEffectView != null) {
                                currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else if (effcetmode == 706) {
                    NewPhotoActivity.preferenc.save_INT(Constant.is706, 1);
                    NewPhotoActivity.preferenc = new PrefrenceADS(getActivity());
                    int isvisbled = NewPhotoActivity.preferenc.get_INT(Constant.is706, 0);
                    if (isvisbled == 0) {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.VISIBLE);
                    } else {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
                        mSelectedEffect = effecttemp;
                        mModel.setEffect(effecttemp);
                        EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                        mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                        LinearLayout container = mVideoEffectsView.getContainer();
                        if (container != null && container.getChildCount() > 0) {
                            mVideoEffectsView.update();
                        }
                        int selectedindex=0;
                        if (container != null && container.getChildCount() > 0) {
                            for (int k = 0; k < container.getChildCount(); k++) {
                                EffectView child = (EffectView) container.getChildAt(k);
                                if (child != null) {
                                    child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                                    child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                                    if(child.getEffect().getEffectMode(true)==effcetmode){
                                        selectedindex=k;
                                    }
                                }
                            }

                            Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                            EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                            if (currentEffectView != null) {
                                currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else if (effcetmode == 741) {
                    NewPhotoActivity.preferenc.save_INT(Constant.is741, 1);
                    NewPhotoActivity.preferenc = new PrefrenceADS(getActivity());
                    int isvisbled = NewPhotoActivity.preferenc.get_INT(Constant.is741, 0);
                    if (isvisbled == 0) {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.VISIBLE);
                    } else {
                        effectViewtemp.findViewById(R.id.lockimage).setVisibility(View.GONE);
                        mSelectedEffect = effecttemp;
                        mModel.setEffect(effecttemp);
                        EffectsHorizontalScrollView mVideoEffectsView = (EffectsHorizontalScrollView) (((NewPhotoActivity) getActivity()).findViewById(R.id.video_scroll_view));
                        mVideoEffectsView.addEffects(OldifyEffectFactory.getVideoEffects());
                        LinearLayout container = mVideoEffectsView.getContainer();
                        if (container != null && container.getChildCount() > 0) {
                            mVideoEffectsView.update();
                        }

                        int selectedindex=0;
                        if (container != null && container.getChildCount() > 0) {
                            for (int k = 0; k < container.getChildCount(); k++) {
                                EffectView child = (EffectView) container.getChildAt(k);
                                if (child != null) {
                                    child.findViewById(R.id.selectionView).setVisibility(View.GONE);
                                    child.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                                    child.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                                    child.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                                    if(child.getEffect().getEffectMode(true)==effcetmode){
                                        selectedindex=k;
                                    }
                                }
                            }

                            Log.e(TAG, "selectVideoButtonAtIndex: " +selectedindex );
                            EffectView currentEffectView = (EffectView) container.getChildAt(selectedindex);
                            if (currentEffectView != null) {
                                currentEffectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
                                currentEffectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                                currentEffectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            }
        });
        // The first ad load starts only after the listener is set, so its callbacks reach this
        // fragment.
        loadRewardedVideoAd();
    }



    /**
     * Sets isShowingIAP, shows the effect demo and schedules the flag reset, then asks the model
     * to unlock the effect. A FreeEffectException from the unlock is printed and ignored.
     */
    public void purchaseEffect(Effect effect) {
        isShowingIAP = true;
        mModel.showEffectDemo(effect);
        enableShowingIAP();
        try {
            mModel.unlockEffect(effect);
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    /**
     * A worker thread waits 500 ms and then posts the reset through the handler, so the flag is
     * written on the handler's thread. An interrupt during the sleep is swallowed and the flag
     * stays true.
     */
    public void enableShowingIAP() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isShowingIAP = false;
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * The confirmation dialog does the deleting. Cancelling it leaves everything as it is.
     */
    @OnClick(R.id.buttonDelete)
    public void buttonDeleteClick() {
        ConfirmDialog newFragment = new ConfirmDialog();
        newFragment.show(getFragmentManager(), "confirm_delete_dialog");
    }

    /**
     * If the model reports enough editing, the feature points are saved, the native edit is
     * applied and the model is flagged to leave edit mode. For a saved image, the points are also
     * written back to the intent's path and didEdit is set. Otherwise edit mode is exited, the
     * native edit cancelled, and FLAG_NOT_TOUCHABLE cleared so the window accepts touches again.
     */
    @OnClick(R.id.edit_apply_button)
    public void editApplyButtonClick() {
        boolean shouldExit = !mModel.didEditEnough();
        if (!shouldExit) {
            // show loading animation
            mModel.showProgressBar();

            // save points
            mModel.saveFeaturePoints();

            mModel.getEngine().getGl2jniLib().applyEditResult();

            if (mPathFromIntent != null) {
                DataManager.saveWorkingFeaturePoints(new File(mPathFromIntent));
                mModel.didEdit = true;
            }

            mModel.shouldExitEditMode = true;

            mModel.hideProgressBar();
            return;
        }

        mModel.exitEditMode();

        mModel.getEngine().getGl2jniLib().cancelEditResult();

        Activity activity = getActivity();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Requests a snapshot, then waits for it on a worker thread, checking every 50 ms. The loop
     * has no limit and ends only when the model reports the snapshot. The image is then saved, to
     * the intent's path for a saved image, the native effect stopped, and the activity finished on
     * the handler's thread if still attached.
     */
    @OnClick(R.id.buttonSave)
    public void buttonSaveClick() {
        mModel.takeSnapshot();

        new Thread() {
            @Override
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }

                // Saved images are overwritten in place, and new ones go to DataManager's default
                // location.
                if (mPathFromIntent != null) {
                    DataManager.saveWorkingImage(new File(mPathFromIntent));
                } else {
                    DataManager.saveWorkingImage();
                }
                mModel.getEngine().getGl2jniLib().stopWolfifyFullMoon();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    }
                });
            }
        }.start();
    }

    enum ShareMode{
        PHOTO,
        VIDEO,
        GIF
    }

    /**
     * Same wait-for-snapshot pattern as the save button, but it uses the share snapshot and then
     * opens the save dialog on the handler's thread instead of finishing.
     */
    @OnClick(R.id.shareButton)
    public void shareButtonClick() {

        mModel.takeSnapshotForShare();

        new Thread() {
            @Override
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                       showsavedialog();
                    }
                });
            }
        }.start();
    }

    /**
     * Builds the non-cancelable save dialog. The ad area is filled only when the device is online
     * and MainActivity.adsClass exists. The image and video buttons set Constant.isfromimage and
     * Constant.isfromvideo as opposites before starting their save.
     */
    private void showsavedialog() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.savedialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button saveImageButton = (Button) dialog.findViewById(R.id.saveimage);
        Button saveVideoButton = (Button) dialog.findViewById(R.id.savevideo);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayout adlayout = (LinearLayout) dialog.findViewById(R.id.adlayout);
        if (Constant.isOnline(getActivity()) && MainActivity.adsClass != null) {
            MainActivity.adsClass.loadFacebookNativeAdWithMedia(adlayout);
        }
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For images, saveImage decides synchronously whether to open the share screen.
                // The dialog is dismissed after that.
                Constant.isfromimage = true;
                Constant.isfromvideo = false;
                saveImage();
                dialog.dismiss();
            }
        });
        saveVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.isfromvideo = true;
                Constant.isfromimage = false;
                saveVideo();
                // The video path is asynchronous. The worker first sleeps one second, then polls
                // isSavingVideo every second. A save that ends within the first second still waits
                // that full second. An interrupt ends the wait early and goes straight to the
                // share step.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            while (mModel.isSavingVideo) {
                                Thread.sleep(1000);
                            }
                        } catch (Exception e) {
                        }


                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The path is built from the model's currentVideoName, so it must
                                // be set by the time isSavingVideo turns false. A screen left
                                // meanwhile opens nothing.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Uri.parse followed by toString gives back the same text, so the
                                // "shareimagepath" extra carries the plain path. An example is the
                                // export path followed by "/Video/" and the name.
                                String videoPath = DataManager.getExportPath() + "/Video/" + mModel.currentVideoName;
                                Uri uri = Uri.parse(videoPath);
                                Intent intent = new Intent(getActivity(), ShareActivity.class);
                                intent.putExtra("shareimagepath", uri.toString());
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                    }
                }.start();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before destruction, so later ad callbacks, such as a late
        // onRewarded, no longer reach this fragment or its views.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setRewardedVideoAdListener(null);
        }
        super.onDestroy();
    }


    /**
     * saveImageToGallery runs first, and its mSaveImageToGallery flag decides the rest. When the
     * flag is set, ShareActivity opens with the path built from the export path, "/Image/" and
     * currentJpegName, and this activity finishes. When it is not set, the user stays on this
     * screen.
     */
    public void saveImage() {
        mModel.saveImageToGallery();
        if (mModel.mSaveImageToGallery) {

            String imagePath = DataManager.getExportPath() + "/Image/" + mModel.currentJpegName;
            Uri uri = Uri.parse(imagePath);
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("shareimagepath", uri.toString());
            startActivity(intent);
            getActivity().finish();
        }

    }

    /**
     * Only starts the save. Completion is tracked by the polling thread in showsavedialog through
     * mModel.isSavingVideo.
     */
    public void saveVideo() {
        mModel.saveVideo();

    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume, the model is asked to reset its snapshot when one exists. The save and
        // share threads poll hasTakenSnapshot.
        if (mModel != null) {
            mModel.resetSnapshot();
        }
    }

    /**
     * Pairs a bitmap with a text for one CustomAdapter row. Both values are read only through the
     * two getters.
     */
    public class CustomData {
        private Bitmap imageData_;
        private String textData_;

        public Bitmap getImageData() {
            return imageData_;
        }

        public String getTextData() {
            return textData_;
        }
    }

    /**
     * An ArrayAdapter of CustomData rows. The inflater is taken from the context's system service
     * once, in the constructor.
     */
    public class CustomAdapter extends ArrayAdapter<CustomData> {
        private LayoutInflater layoutInflater_;

        @SuppressLint("WrongConstant")
        public CustomAdapter(Context context, int textViewResourceId, List<CustomData> objects) {
            super(context, textViewResourceId, objects);
            layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomData item = getItem(position);

            // Views are reused when the list passes one in. Otherwise image_list_view is inflated
            // with no parent.
            if (convertView == null) {
                convertView = layoutInflater_.inflate(R.layout.image_list_view, null);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            image.setImageBitmap(item.getImageData());

            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(item.getTextData());

            return convertView;
        }
    }

    /**
     * Static, with a public no-argument constructor, so the framework can recreate it. The
     * positive button deletes the folder or file named by the "load_image" extra when the intent
     * has extras, then finishes with RESULT_OK. The negative button only closes the dialog.
     */
    public static class ConfirmDialog extends DialogFragment {

        public ConfirmDialog() {
        }

        @Override
        @SuppressLint("ResourceType")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Without intent extras, nothing is deleted, but the activity still finishes.
                    if (getActivity().getIntent().getExtras() != null) {

                        StorageHelper.deleteRecursive(new File(getActivity().getIntent().getExtras().get("load_image").toString()));
                    }
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();

                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            return builder.create();
        }
    }

    /**
     * Exposes the fragment's model. It is null before onCreateView builds it, and it stays null if
     * loading or creating it failed.
     */
    public Model getModel() {
        return mModel;
    }
}
