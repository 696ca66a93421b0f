/*
 * Holds one EffectView per effect inside its first child LinearLayout and tracks which effect is
 * selected. addEffects inflates and fills the rows; every row shares one click listener, which
 * asks the optional OnEffectClickListener whether to select, and setSelectedEffect marks rows and
 * scrolls the matching one to the center. addEffects must run before update, and before
 * setSelectedEffect has any effect.
 */
package com.example.asp_win_7.makemeold.effectpicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.Effect;

public class EffectsHorizontalScrollView
        extends HorizontalScrollView {

    private static final String TAG = EffectsHorizontalScrollView.class.getSimpleName();

    public interface OnEffectClickListener {
        // true if the clicked effect should become the selected one.
        public boolean onEffectClick (Effect effect, EffectView effectView);
    }

    /**
     * Keeps the caller's array reference as passed to addEffects.
     */
    private Effect[] mEffects;
    private LinearLayout mContainer;
    private OnEffectClickListener mOnEffectClickListener;


    public EffectsHorizontalScrollView(Context context) {
        super(context);
    }


    public EffectsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsHorizontalScrollView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    public void setOnEffectClickListener( OnEffectClickListener onEffectClickListener ) {
        // The shared click listener reads this field at click time, so it may be set before or
        // after addEffects.
        this.mOnEffectClickListener = onEffectClickListener;
    }

    public Effect[] getEffects() {
        return ( mEffects );
    }

    public LinearLayout getContainer() {
        return mContainer;
    }

    // inflates one row per effect into the container
    public void addEffects( Effect[] effects ) {
        this.mEffects = effects;

        // the first child holds the effect rows; on later calls it is emptied
        if ( this.mContainer == null ) {
            // Requires the layout to give this scroll view a LinearLayout as its first child; the
            // cast fails otherwise.
            this.mContainer = ( LinearLayout ) getChildAt( 0 );
        } else {
            this.mContainer.removeAllViews();
        }

        EffectView effectView = null;
        for ( Effect effect : effects ) {
            // Inflated with attachToRoot false so the row gets layout params from the container,
            // then added explicitly below.
            effectView = ( EffectView ) LayoutInflater.from( getContext() ).inflate( R.layout.row_effect, mContainer, false ) ;

            effectView.setEffect( effect );
            // EffectView routes this through its overlay and passes itself as the clicked view,
            // which is why the listener below can cast to EffectView.
            effectView.setOnClickListener( mOnClickListener );

            mContainer.addView( effectView );
        }
    }


    /**
     * With no external listener every click selects; otherwise the click selects only when
     * onEffectClick returns true.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick( final View view ) {
            final EffectView effectView = (EffectView) view;

            if ( mOnEffectClickListener == null ) {
                setSelectedEffect( effectView.getEffect(), view );
            } else {
                if ( mOnEffectClickListener.onEffectClick( effectView.getEffect(), effectView ) ) {
                    setSelectedEffect( effectView.getEffect(), view );
                }
            }
        }
    };


    public void setSelectedEffect(final Effect effect) {

        // Nothing happens before addEffects has set mContainer, or for a null effect.
        if (mContainer != null && effect != null) {
            EffectView row = null;
            EffectView effectView = null;
            int i = 0;
            if(mContainer.getChildCount()>0)
            {
                for (i = 0; i < mContainer.getChildCount(); i++) {
                    effectView = (EffectView) mContainer.getChildAt(i);

                    if (effectView != null) {
                        // Selection compares object identity with the row's tag, while the scroll
                        // target below matches by effect mode; with duplicate modes the last
                        // matching row wins.
                        effectView.setEffectSelected(effect == effectView.getEffect());

                        if (effect.getEffectMode(true) == effectView.getEffect().getEffectMode(true)) {
                            row = effectView;
                        }
                    }
                }




            }

            // posted because the scroll view may not be laid out yet when the fragment resumes.
            if ( row != null ) {
                final View view = row;


                    new Handler().post( new Runnable() {
                        @Override
                        public void run() {

                            // Centers the row: a row spanning 300 to 500 in a 400-wide view gives
                            // 400 - 200 = 200.
                            smoothScrollTo((view.getLeft() + view.getRight()) / 2 - getWidth() / 2, 0);
                        }
                    } );

            }

        }
    }

    /**
     * The view argument is ignored; both click paths end in the single-argument form.
     */
    public void setSelectedEffect( final Effect effect, View view ) {
        setSelectedEffect( effect );
    }


    /**
     * Refreshes every row from its stored effect; needs mContainer from a prior addEffects.
     */
    public void  update() {

        EffectView effectView = null;
        for (  int i = 0  ; i < mContainer.getChildCount(); i++ ) {
            effectView = ( EffectView ) mContainer.getChildAt( i );
            if ( effectView != null ) {
                effectView.update();
            }
        }
    }

}
