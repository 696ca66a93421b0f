/*
 * Shows one effect tile for the picker row, binding its child views lazily through ButterKnife and
 * filling a plain and a selected copy of image, title and year text from an Effect. It also shows
 * a lock icon driven by stored preferences and a badge chosen by the effect title, and forwards
 * clicks on the overlay as clicks on itself. setEffect must run before update,
 * updateEffectImageBadge or getEffect give useful results, because it stores the effect both in
 * mEffect and as the view tag. EffectsHorizontalScrollView inflates one tile per effect and relies
 * on the forwarded click carrying this view.
 */
package com.example.asp_win_7.makemeold.effectpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.Constant;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;
import com.nineoldandroids.view.ViewHelper;

public class EffectView
        extends RelativeLayout {

    private static final String TAG = EffectView.class.getSimpleName();


    /**
     * Scale applied in onFinishInflate; at 1 the tile is drawn at its laid-out size.
     */
    private static final float DEFAULT_SCALE = 1f;

    /**
     * These annotated fields are filled by ButterKnife.bind in init, not at construction, so they
     * stay null until setEffect or setOnClickListener has run.
     */
    @BindView(R.id.effect_image)
    ImageView mEffectImage;
    @BindView(R.id.effect_imageselected)
    ImageView effect_imageselected;

    @BindView(R.id.effect_image_badge)
    View mEffectImageBadge;

    @BindView(R.id.effect_image_badge1)
    View mEffectImageBadge1;


    @BindView(R.id.effect_image_badge_topleft)
    View mEffectImageBadgeTopLeft;

    @BindView(R.id.effect_text)
    TextView mEffectText;
    @BindView(R.id.effect_textselected)
    TextView effect_textselected;

    @BindView(R.id.effect_text_center)
    TextView mEffectTextCenter;


    @BindView(R.id.overlay)
    View mOverlay;

    @BindView(R.id.effectyeartext)
    TextView effectyeartext;

    @BindView(R.id.effectyeartextselectd)
    TextView effectyeartextselectd;

    @BindView(R.id.lockimage)
    ImageView lockimage;


    /**
     * Last effect passed to setEffect; update and the badge logic read it, so both need a prior
     * call with a non-null effect.
     */
    private Effect mEffect;


    /**
     * Selection flag; setEffectSelected is the only writer.
     */
    private boolean mSelected=false;

    public EffectView(Context context) {
        super(context);
    }


    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        ViewHelper.setScaleX(this, DEFAULT_SCALE);
        ViewHelper.setScaleY(this, DEFAULT_SCALE);

    }

    /**
     * Binds lazily: if any of the three checked fields is still null it runs ButterKnife.bind with
     * this view as both target and source, which fills every annotated field through
     * EffectView_ViewBinding; once bound, later calls do nothing.
     */
    private void init() {
        if (mEffectImage == null || mEffectText == null || mOverlay==null) {
            ButterKnife.bind(this, this);
        }
    }


    /**
     * Reads the tag set at the end of setEffect, so it is null until a non-null effect has been
     * set.
     */
    public Effect getEffect() {
        return (Effect)  getTag();
    }

    /**
     * The listener is not registered on this view itself but on the overlay child, and the click
     * is reported with this EffectView as the source so callers can cast the view; a null listener
     * is ignored and leaves any earlier one in place.
     */
    @Override
    public void setOnClickListener( OnClickListener onClickListener ) {
        if ( onClickListener != null ) {
            init();

            mOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick( EffectView.this  );
                }
            } );

        }
    }

    @Override
    public void onMeasure( int widthMeasureSpec,  int heightMeasureSpec)
    {
        // Both arguments are the height spec, so the width is measured under the height constraint
        // rather than the width offered by the parent.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    /***
     * Binds the given effect to this view and updates the lock state.
     */
    public void setEffect(final Effect effect) {
        if ( effect != null ) {
            init();

            this.mEffect = effect;

            // Plain and selected copies of the image and texts get the same values, so either set
            // shows this effect.
            mEffectImage.setImageResource(effect.getImageResource());

            effect_imageselected.setImageResource(effect.getImageResource());



            mEffectText.setText(effect.getTitle());
            effect_textselected.setText(effect.getTitle());
            effectyeartext.setText(effect.getyeartext());
            effectyeartextselectd.setText(effect.getyeartext());
            // The lock icon depends on the effect mode; 710 never shows it, each other listed mode
            // shows it only while its stored preference is still 0, and any other mode hides it.
            if(effect.getEffectMode(true)==710)
            {
                    lockimage.setVisibility(View.GONE);
            }
            else if(effect.getEffectMode(true)==707)
            {
                if (NewPhotoActivity.preferenc.get_INT(Constant.is707, 0) == 0) {

                    lockimage.setVisibility(View.VISIBLE);
                } else {
                    lockimage.setVisibility(View.GONE);
                }
            }

            else if(effect.getEffectMode(true)==705)
            {
                if (NewPhotoActivity.preferenc.get_INT(Constant.is705, 0) == 0) {

                    lockimage.setVisibility(View.VISIBLE);
                } else {
                    lockimage.setVisibility(View.GONE);
                }
            }
            else if(effect.getEffectMode(true)==709)
            {
                if (NewPhotoActivity.preferenc.get_INT(Constant.is709, 0) == 0) {

                    lockimage.setVisibility(View.VISIBLE);
                } else {
                    lockimage.setVisibility(View.GONE);
                }
            }
            else if(effect.getEffectMode(true)==708)
            {
                if (NewPhotoActivity.preferenc.get_INT(Constant.is708, 0) == 0) {

                    lockimage.setVisibility(View.VISIBLE);
                } else {
                    lockimage.setVisibility(View.GONE);
                }
            }
            else if(effect.getEffectMode(true)==706)
            {
                if (NewPhotoActivity.preferenc.get_INT(Constant.is706, 0) == 0) {

                    lockimage.setVisibility(View.VISIBLE);
                } else {
                    lockimage.setVisibility(View.GONE);
                }
            }
            else if(effect.getEffectMode(true)==741)
            {
                if (NewPhotoActivity.preferenc.get_INT(Constant.is741, 0) == 0) {

                    lockimage.setVisibility(View.VISIBLE);
                } else {
                    lockimage.setVisibility(View.GONE);
                }
            }
            else
            {
                lockimage.setVisibility(View.GONE);
            }


            // The badge logic reads mEffect, so this call must stay after mEffect is assigned
            // above.
            updateEffectImageBadge();

            // The tag is what getEffect returns and what the scroll view compares by identity when
            // marking the selected row.
            setTag( effect );
        }

    }

    /***
     * Refreshes images, titles and year texts from the current effect.
     */
    public void update() {
        // Precondition: setEffect has stored a non-null effect, otherwise the calls below throw on
        // null.
        final Effect effect = this.mEffect;

        mEffectImage.setImageResource(effect.getImageResource());
        effect_imageselected.setImageResource(effect.getImageResource());
        mEffectText.setText(effect.getTitle());
        effect_textselected.setText(effect.getTitle());
        effectyeartext.setText(effect.getyeartext());
        effectyeartextselectd.setText(effect.getyeartext());
        updateEffectImageBadge();
    }


    @SuppressLint("WrongConstant")
    public void updateEffectImageBadge() {
        final Effect effect = this.mEffect;

        // Cross effects are recognised only by their title, through isCrossEffect.
        if (isCrossEffect())
            // cross effects always show the badge
            updateCrossEffectImageBadge();
        else {
            if (!this.mEffect.isFree() && !isPurchased( effect )  ) {
                // paid effect not yet purchased
                mEffectImageBadge.setVisibility(View.VISIBLE);


            }
            else {
                // free or purchased effect
                mEffectImageBadge.setVisibility(View.GONE);
                mEffectImageBadgeTopLeft.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void updateCrossEffectImageBadge() {
        mEffectImageBadge.setVisibility(View.GONE);
        mEffectImageBadgeTopLeft.setVisibility(View.GONE);
        mEffectImageBadge.setVisibility(View.VISIBLE);
    }


    /**
     * Compares the title with eleven fixed names using equals, so matching is exact and
     * case-sensitive; equals is called on the title, so a null title throws.
     */
    private boolean isCrossEffect(){
        final String title = mEffect.getTitle();
        return   (title.equals("Baldify")
                || title.equals("Oldify")
                || title.equals("Fatify")
                || title.equals("Beardify")
                || title.equals("Stacheify")
                || title.equals("Sketchify")
                || title.equals("Browify")
                || title.equals("Robotify")
                || title.equals("Zombify")
                || title.equals("Vampify")
                || title.equals("Wolfify")
        );
    }

    /**
     * Records the selection only; nothing here changes what is drawn.
     */
    public void setEffectSelected(boolean selected) {
        if (mSelected != selected) {
            mSelected = selected;
        }
    }

    /***
     * Set effect button's background image
     */
    public void setEffectButtonImage(int imageResource)
    {

        // Replaces both images without touching mEffect, so a later update or setEffect restores
        // the effect's own image.
        mEffectImage.setImageResource(imageResource);

        effect_imageselected.setImageResource(imageResource);
    }

    private static final boolean isPurchased (Effect effect) {
        // every effect is treated as purchased
        return true;
    }
}
