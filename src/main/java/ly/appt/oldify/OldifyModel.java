/*
 * Drives the aging editor for one photo. It turns each tapped effect's mode number into calls on
 * the native GL engine and keeps the effect picker rows in step with that state. It also saves the
 * chosen age level, mix toggles and effect to an effect file under external storage. One
 * constructor starts from a fresh image and writes that file at once; the other reopens a saved
 * image and reads the file back, which replays the age level and mix toggles into the engine.
 * setEffect is the main dispatch, and video previews turn a mode in the 700s into an engine action
 * number that getVideoSoundPath and setCurrentVideoParameters then key on.
 */
package ly.appt.oldify;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.apptly.glJni.GL2JNILib;
import com.example.asp_win_7.makemeold.ALAppController;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.effectpicker.EffectView;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;
import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.model.FreeEffectException;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;
import com.example.asp_win_7.makemeold.newphoto.ProductInterstitialFragment;

import java.io.File;

import ly.appt.SoundEffects;

public class OldifyModel extends Model {

    /**
     * Mode numbers as returned by Effect.getEffectMode(true), which setEffect branches on. Age
     * levels sit at OFFSET plus the level, so YEAR_60 is 302 and stands for level 2.
     */
    public static final int YEAR_80_99 = 100;
    public static final int BEARD = 101;
    public static final int SWEAT = 102;
    public static final int YEAR_200 = 103;
    public static final int EDIT = 200;
    public static final int OFFSET = 300;
    public static final int YEAR_20 = OFFSET + 0;
    public static final int YEAR_40 = OFFSET + 1;
    public static final int YEAR_60 = OFFSET + 2;
    public static final int YEAR_80 = OFFSET + 3;
    public static final int YEAR_99 = OFFSET + 4;
    /**
     * Video modes are VIDEO_BASE plus the engine action: VIDEO_SNEEZE, 741, gives action 41, the
     * number that getVideoSoundPath and setCurrentVideoParameters test for.
     */
    public static final int VIDEO_BASE = 700;
    public static final int VIDEO_BURP = VIDEO_BASE + 5;
    public static final int VIDEO_SIGH = VIDEO_BASE + 6;
    public static final int VIDEO_YAWN = VIDEO_BASE + 7;
    public static final int VIDEO_FART = VIDEO_BASE + 8;
    public static final int VIDEO_COUGH = VIDEO_BASE + 9;
    public static final int VIDEO_CLEARTHROAT = VIDEO_BASE + 10;
    public static final int VIDEO_SNEEZE = VIDEO_BASE + 41;


    /**
     * Created when the class loads, so it posts to the looper of the thread that loaded it;
     * selectButtonAtIndex uses it for its view changes.
     */
    private static final Handler handler = new Handler();
    /**
     * Age level sent to the engine and stored in the effect file. oldlevel_org keeps the value
     * read from the file so that didChangeEffect can tell whether the level moved.
     */
    protected int oldlevel;
    protected int oldlevel_org;
    public FaceVectors face;
    public Bitmap bitmap;
    /**
     * Set to the YEAR_80_99 entry found while updateEffectsHorizontalScrollView scans the age row.
     */
    Effect veryoldEffect = null;
    /**
     * Preference key that unlockEffect writes as true once the YEAR_80_99 effect is unlocked.
     */
    String IAP_key = "purchased_ultraold";

    /**
     * Starts a new edit. The effect file is written with the given effect and the current level
     * and mix slots before face and bitmap are kept for writeFiles. currentVideoAction 10 is the
     * clear-throat action, VIDEO_CLEARTHROAT minus VIDEO_BASE.
     */
    public OldifyModel(Context c, String imgpath, Bitmap image, FaceVectors faceVectors, Effect effect, boolean isMale) {
        super(c, imgpath);
        Log.e("BlazarModel", "OldifyModel: "+ imgpath);

        this.isMale = isMale;
        initializeCreate(image);
        this.saveEffect(effect);
        shouldResetEvent = true;
        isSetUp = true;
        face = faceVectors;
        bitmap = image;
        currentVideoAction = 10;
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        gl2jniLib.initEffects();
    }

    /**
     * Reopens a saved edit. readEffectFile restores the effect, level and mix toggles and pushes
     * them into the engine before setLoaded runs. This constructor does not set face or bitmap.
     */
    public OldifyModel(Context c, String path) {
        super(c, path);
        Log.e("BlazarModel", "OldifyModel1: "+ path);

        shouldResetEvent = false;
        isSetUp = false;
        this.readEffectFile();
        this.setLoaded();
        currentVideoAction = 10;
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        gl2jniLib.initEffects();
        gl2jniLib.makeFatReq();
    }

    @Override
    public void setEffect(Effect effect) {
        GL2JNILib gl2jniLib = this.engine.getGl2jniLib();
        int value = effect.getEffectMode(true);
        // Modes 0, 1, 3 and 6 are the mix (cross) effects: a tap turns one on or off, in the engine
        // and in its own slot of mCrossEffects, and the effect file is written at once. Mode 10000,
        // the badged mix entry, does nothing here.
        switch (value) {
            case 0:
            case 1:
            case 3:
            case 6:
                // Each flag is flipped and the new value is used, so a second tap on fat (mode 0)
                // sets bFatOn back to false.
                boolean on = value == 0 ? (bFatOn = !bFatOn) : value == 1 ? (bBaldOn = !bBaldOn)
                        : value == 3 ? (bStacheOn = !bStacheOn) : (bBeardOn = !bBeardOn);
                gl2jniLib.setCrossEffect(value, on);
                // The slot index equals the mode, and the slot holds the mode when on and -1 when
                // off; beard on, for example, puts 6 in slot 6. readEffectFile restores only slots
                // holding 0 or more.
                mCrossEffects.crossEffects[value] = on ? value : -1;
                saveCurrentEffect();
                break;
            case 10000:
                break;
            case EDIT:
                prepareEditMode();
                break;
            default:
                // The range check covers 700 to 799, so every VIDEO_ constant, 705 through 741,
                // previews here.
                if (VIDEO_BASE <= value && value <= 799) {
             
                	previewVideo(value);
                    break;
                } else if (value == BEARD) {
                	// The icon shows the state after the coming applyRipVanWinkle call, which is
                	// used as a toggle: if the beard is growing now, it is shown unselected.
                	LinearLayout containerLayout = ((EffectsHorizontalScrollView)((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view)).getContainer();
                	if(containerLayout != null && containerLayout.getChildCount() > 0){
                		for (int i = 0; i < containerLayout.getChildCount(); i++) {
            				EffectView effectView = (EffectView) containerLayout.getChildAt(i);
            				if (effectView!= null){
            					
            					Effect effectTemp = effectView.getEffect();
            					if (effectTemp.getEffectMode(true) == BEARD) {
            						if(gl2jniLib.isGrowingBeard()){
            							effectView.setEffectButtonImage(R.drawable.ic_aging_beard_unselect);
            						}
            						else{
            							effectView.setEffectButtonImage(R.drawable.ic_aging_beard_select);
            						}
            					}
            				}
            			}
                		// The engine call is made only when the effects row has children.
                		gl2jniLib.applyRipVanWinkle();
                	}
                	
                	break;
                } else if (value == SWEAT) {
                	
                	LinearLayout containerLayout = ((EffectsHorizontalScrollView)((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view)).getContainer();
                	if(containerLayout != null && containerLayout.getChildCount() > 0){
                		for (int i = 0; i < containerLayout.getChildCount(); i++) {
            				EffectView effectView = (EffectView) containerLayout.getChildAt(i);
            				if (effectView!= null){
            					
            					Effect effectTemp = effectView.getEffect();
            					if (effectTemp.getEffectMode(true) == SWEAT) {
            						GL2JNILib.isSweating();
            					}
            				}
            			}
                		// As with the beard, toggleSweat runs only when the effects row has
                		// children.
                		gl2jniLib.toggleSweat();
                	}
                	
                	break;
                }else if (value == YEAR_200) {
                	
                	try {
                        mContext.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobile.makemeold.agepredictor.monsterfy")));
                    } catch (ActivityNotFoundException anfe) {
                    }
                    break;
                }
                // For an age mode this gives the level. YEAR_60, 302, becomes 2; that goes to the
                // engine and selects the button whose mode minus OFFSET is 2.
                oldlevel = value - OFFSET;
                
                showProgressBar();
                gl2jniLib.setOldMode(oldlevel);
                gl2jniLib.makeFatReq();
                this.selectButtonAtIndex(oldlevel);
                hideProgressBar();
                super.setEffect(effect);
        }
    }

    /**
     * Highlights the age button whose mode minus OFFSET equals level; the work is posted so
     * view changes run on the handler's thread.
     */
    public void selectButtonAtIndex(final int level) {
       
    	EffectsHorizontalScrollView view = (EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view);
        final LinearLayout container = view.getContainer();
        // Nothing is posted when the row is empty, so no button changes.
        if(container != null && container.getChildCount() > 0){

            handler.post(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                
                public void run() {
                    // Falls back to the first button when no effect matches
                    int index = 0;
                    // Every button is reset to its plain look first. When more than one mode
                    // matches, the last match wins because the loop does not stop early.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        EffectView effectView = (EffectView) container.getChildAt(i);
                        if (effectView != null) {
                            effectView.findViewById(R.id.selectionView).setVisibility(View.GONE);
                            effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                            effectView.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                            effectView.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                            effectView.findViewById(R.id.effect_textselected).setVisibility(View.GONE);
                            Effect effectTemp = effectView.getEffect();
                            if (effectTemp.getEffectMode(true) - OFFSET == level) {
                                index = i;
                            }
                        }
                    }
                    EffectView effectViewSelected = (EffectView) container.getChildAt(index);
                    if (effectViewSelected != null) {
                        effectViewSelected.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
                        effectViewSelected.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
                        effectViewSelected.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
                        effectViewSelected.findViewById(R.id.effect_text).setVisibility(View.GONE);
                        effectViewSelected.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Does the same reset and highlight as selectButtonAtIndex, but for the video row and at once
     * on the calling thread. It matches on the full mode, so callers pass the 7xx value, not the
     * action, and it also switches the image views. With no match, the first button is
     * highlighted.
     */
    @SuppressLint("WrongConstant")
    public void selectVideoButtonAtIndex(final int type) {
    	
    	Log.e("BlazarModel", "selectVideoButtonAtIndex: "+ type);
    	EffectsHorizontalScrollView view = (EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.video_scroll_view);
        LinearLayout container = view.getContainer();
        if(container != null && container.getChildCount() > 0){
        int index = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            EffectView effectView = (EffectView) container.getChildAt(i);
            if (effectView != null) {
                effectView.findViewById(R.id.selectionView).setVisibility(View.GONE);
                effectView.findViewById(R.id.effect_imageselected).setVisibility(View.GONE);
                effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.GONE);
                effectView.findViewById(R.id.effectyeartext).setVisibility(View.VISIBLE);
                effectView.findViewById(R.id.effect_text).setVisibility(View.VISIBLE);
                effectView.findViewById(R.id.effect_textselected).setVisibility(View.GONE);

                
                Effect effectTemp = effectView.getEffect();
                if (effectTemp.getEffectMode(true) == type) {
                	
                	index = i;
                }
            }
        }
        
        Log.e("BlazarModel", "selectVideoButtonAtIndex: "+ index);
        EffectView effectView = (EffectView) container.getChildAt(index);
        if (effectView != null) {
           effectView.findViewById(R.id.selectionView).setVisibility(View.VISIBLE);
           effectView.findViewById(R.id.effect_imageselected).setVisibility(View.VISIBLE);
           
           effectView.findViewById(R.id.effectyeartextselectd).setVisibility(View.VISIBLE);
           effectView.findViewById(R.id.effectyeartext).setVisibility(View.GONE);
           effectView.findViewById(R.id.effect_text).setVisibility(View.GONE);
           effectView.findViewById(R.id.effect_textselected).setVisibility(View.VISIBLE);
           effectView.findViewById(R.id.effect_image).setVisibility(View.VISIBLE);
        }
        }
    }

    /**
     * Fills the age row from AppEffectFactory. After the add, everything else runs only when the
     * row has children: the current level is reselected and the mix and video tabs are filled.
     */
    @Override
    public void updateEffectsHorizontalScrollView() throws FreeEffectException {
        EffectsHorizontalScrollView view = (EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.effects_scroll_view);

        view.addEffects(AppEffectFactory.getEffects());
        LinearLayout containerLayout = view.getContainer();
        if (containerLayout != null && containerLayout.getChildCount() > 0) {
            ALAppController.getSharedPreference().getBoolean(IAP_key, true);
            for (int i = 0; i < containerLayout.getChildCount(); i++) {
                EffectView effectView = (EffectView) containerLayout.getChildAt(i);
                if (effectView != null) {
                    Effect effectTemp = effectView.getEffect();
                    if (effectTemp.getEffectMode(true) == YEAR_80_99) {
                        veryoldEffect = effectTemp;
                    }
                }
            }

			// The YEAR_80_99 entry is removed only when it sits fifth in the row; at any other
			// position it stays.
			EffectView effectView = (EffectView)containerLayout.getChildAt(4);
			if(effectView.getEffect().getEffectMode(true) == YEAR_80_99){
				containerLayout.removeView(effectView);
			}
			
			// Reselecting after the removal lets the highlight use the row as it now stands.
			selectButtonAtIndex(oldlevel);
            view.update();
            updateMixTab();
			updateVideoTab();
            
        }
    }

    @SuppressLint("WrongConstant")
	public void updateMixTab() {
        // Fills the mix row with cross effects and shows the badge on every entry whose mode is
        // 10000, the mode setEffect ignores.
        EffectsHorizontalScrollView view = (EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.mix_scroll_view);

        view.addEffects(OldifyEffectFactory.getCrossEffects());
        LinearLayout containerLayout = view.getContainer();

        if (containerLayout != null && containerLayout.getChildCount() > 0) {
            
			view.update();
			
            for (int i = 0; i < containerLayout.getChildCount(); i++) {
				EffectView effectView = (EffectView) containerLayout.getChildAt(i);
				if (effectView!= null){
					
					Effect effectTemp = effectView.getEffect();
					if (effectTemp.getEffectMode(true) == 10000) {
						effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
					}
				}
			}
        }
    }
    
    public static void updateVideoTab() {
    	
    	 // This is a static method, so it reaches the activity through the base's mContext, which
    	 // must itself be static. The video row is refreshed only when it has children.
    	 EffectsHorizontalScrollView view = (EffectsHorizontalScrollView) ((NewPhotoActivity) mContext).findViewById(R.id.video_scroll_view);

         view.addEffects(OldifyEffectFactory.getVideoEffects());
         LinearLayout containerLayout = view.getContainer();

         if (containerLayout != null && containerLayout.getChildCount() > 0) {
             view.update();
         }
    }

    @Override
    public void readEffectFile() {
        // Reads the file that saveEffect and saveCurrentEffect write, workingImage/effect under
        // external storage.
        File src = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
        String srcpath = src.getAbsolutePath();
        srcpath += "/effect";
        OldifyEffectFile src_file;

        src_file = OldifyEffectFile.read(srcpath);

        effect = src_file.effect;
        oldlevel = src_file.oldlevel;
        // The level and each mix flag are copied into their Org twins, so didChangeEffect returns
        // false right after loading.
        oldlevel_org = oldlevel;
        mCrossEffects = src_file.crossEffects;
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        gl2jniLib.setOldMode(oldlevel);
        // Slots of -1 are skipped, and values other than 0, 1, 3 and 6 match no case and are
        // ignored.
        for (int target : mCrossEffects.crossEffects) {
            if (target >= 0) {
                switch (target) {
                    case 0:
                        bFatOn = true;
                        bFatOnOrg = true;
                        gl2jniLib.setCrossEffect(target, true);
                        break;
                    case 1:
                        bBaldOn = true;
                        bBaldOnOrg = true;
                        gl2jniLib.setCrossEffect(target, true);
                        break;
                    case 3:
                        bStacheOn = true;
                        bStacheOnOrg = true;
                        gl2jniLib.setCrossEffect(target, true);
                        break;
                    case 6:
                        bBeardOn = true;
                        bBeardOnOrg = true;
                        gl2jniLib.setCrossEffect(target, true);
                        break;
                }
            }
        }

    }

    @Override
    public void saveEffect(Effect effect) {
        // Replaces the held effect, then writes it with the current level and mix slots.
        // saveCurrentEffect writes the same file without changing the effect; setEffect calls it
        // after each mix toggle.
        this.effect = effect;
        File src = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
        String srcpath = src.toString() + "/effect";

        new OldifyEffectFile(effect, oldlevel, mCrossEffects).writeFile(srcpath);
    }


    public void saveCurrentEffect() {

        File src = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.mobile.makemeold.agepredictor/workingImage");
        String srcpath = src.toString() + "/effect";

        new OldifyEffectFile(effect, oldlevel, mCrossEffects).writeFile(srcpath);

    }


    @Override
    public void writeFiles() {
        // Passes the bitmap and face kept by the first constructor; the reopening constructor does
        // not set them.
        this.writeFiles(bitmap, face);
    }

    @Override
    public boolean didChangeEffect() {
        // True when the level or any of the four mix flags differs from the copies taken in
        // readEffectFile, the only place in this class that sets the Org fields.
        return !(oldlevel == oldlevel_org && bFatOn == bFatOnOrg && bBaldOn == bBaldOnOrg && bBeardOn == bBeardOnOrg && bStacheOn == bStacheOnOrg);
    }

    @Override
    public void handleActionUp() {
        Button button = (Button) ((NewPhotoActivity) mContext).findViewById(R.id.edit_apply_button);
        GL2JNILib gl2jniLib = this.engine.getGl2jniLib();
        gl2jniLib.didEditEnough();
    }

    @Override
    public void unlockEffect(Effect effect) {
        // A FreeEffectException from the base is printed and the method goes on.
        try {
            super.unlockEffect(effect);
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }

        int mode = effect.getEffectMode(true);

        if (mode == YEAR_80_99) {
            // commit writes the unlock flag synchronously before the age row is rebuilt.
            SharedPreferences.Editor editor = ALAppController.getSharedPreference().edit();
            editor.putBoolean(IAP_key, true);
            editor.commit();
        }
        try {
            updateEffectsHorizontalScrollView();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareToGoBackToScrollView() {
        super.prepareToGoBackToScrollView();
        // Leaving for the scroll view switches off beard growth and sweat. Each engine call is
        // made only while its state is on, so the call cannot turn it back on.
        GL2JNILib gl2jniLib = engine.getGl2jniLib();
        if(gl2jniLib.isGrowingBeard()){
        	
        	gl2jniLib.applyRipVanWinkle();
        }
        if(GL2JNILib.isSweating()){
        	
        	gl2jniLib.toggleSweat();
        }
        
    }

    @SuppressLint("ResourceType")
    public boolean showProductInterstitial(Effect effectValue) {
        // Marks the interstitial as showing and records the effect being bought. If getSKU throws,
        // the fragment gets a null SKU.
        isShowingProductInterstitial = true;
        this.purchasingEffect = effectValue;
        String sku = null;

        try {
            sku = effectValue.getSKU();
        } catch (FreeEffectException e) {
            e.printStackTrace();
        }

        // The fragment is added over android.R.id.content and put on the back stack, so Back
        // removes it. The method always returns true.
        productInterstitialFragment = ProductInterstitialFragment.newInstance("", "", new int[0], sku);
        ((NewPhotoActivity) mContext).getFragmentManager().beginTransaction()
                .add(android.R.id.content, productInterstitialFragment)
                .addToBackStack(ProductInterstitialFragment.class.getName())
                .commit();
        return true;
    }

/*decide when the new video can start as to not overwrite the current video. */
    @Override
    public void setCurrentVideoParameters(int action) {
        // Every action gets length 6000 and delay 2000. Only action 41, sneeze, sets the audio
        // delay, to 2000 + 1260 = 3260; other actions leave currentAudioDelay as it was.
        currentVideoLength = 6000;
        currentVideoDelay = 2000;
        switch (action) {
            case 41:
                currentAudioDelay = currentVideoDelay + 1260;
        }
    }

    /* decides which sound to play with the currently requested video. */
    @Override
    public String getVideoSoundPath(int action) {
        // action is the mode minus VIDEO_BASE. An action with no case leaves the name empty,
        // giving a path that ends in videosound/.mp4.
        String soundFileName = "";
        switch (action) {
            case 5:
                soundFileName = "geppu2";
                break;
            case 6:
                soundFileName = "o2sigh22050m";
                break;
            case 7:
                soundFileName = "yawnsm";
                break;
            case 8:
                soundFileName = "onara";
                break;
            case 9:
                soundFileName = "o2cough22050m";
                break;
            case 10:
                soundFileName = "o2clear_throat22050m";
                break;
            case 41:
                soundFileName = "sneeze22050m";
                break;
        }

        return DataManager.getBlazarPath() + "videosound/" + soundFileName + ".mp4";
    }

    @Override
    public void effectRadioButtonTapped() {
        // Any playing sound and engine events are stopped before the base handler runs; the
        // cross-effect handler below does the same.
        SoundEffects.stopSound();
        GL2JNILib gl2jniLib = this.engine.getGl2jniLib();

        gl2jniLib.stopAllEvents();

        super.effectRadioButtonTapped();
    }

    @Override
    public void crossEffectRadioButtonTapped() {
        SoundEffects.stopSound();
        GL2JNILib gl2jniLib = this.engine.getGl2jniLib();

        gl2jniLib.stopAllEvents();

        super.crossEffectRadioButtonTapped();
    }

    /**
     * Handler for video tab
     */
    @Override
    public void videoEffectRadioButtonTapped() 
    {
        super.videoEffectRadioButtonTapped();
        // Opening the video tab plays the clear-throat preview, action 10, at once.
        previewVideo(VIDEO_CLEARTHROAT);
    }
    
    public void previewVideo(int value)
    {
    	
        // Stops the current sound and engine events before starting the new one. VIDEO_YAWN, 707,
        // becomes action 7 for the engine, and the 7xx value goes to selectVideoButtonAtIndex to
        // highlight its button.
        GL2JNILib gl2jniLib = this.engine.getGl2jniLib();
        SoundEffects.stopSound();
        gl2jniLib.stopAllEvents();
        currentVideoAction = (value - VIDEO_BASE);
        gl2jniLib.makeAction(currentVideoAction);
        this.selectVideoButtonAtIndex(value);
    }
}
