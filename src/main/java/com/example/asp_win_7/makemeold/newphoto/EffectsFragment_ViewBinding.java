/*
 * Connects an EffectsFragment to the views of its inflated layout. The constructor looks up each
 * view by id in source, casts it and stores it in the fragment's field. For the delete, save,
 * apply and share buttons it also attaches a click listener that calls the matching fragment
 * method, and it keeps those four views here so unbind can detach their listeners. unbind clears
 * every field the constructor set and may run only once per binding.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.asp_win_7.makemeold.GLView;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.effectpicker.EffectsHorizontalScrollView;

public class EffectsFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind is detected.
   */
  private EffectsFragment target;

  /**
   * Kept only so unbind can remove the click listener; the three fields below serve the same
   * purpose.
   */
  private View buttonDeleteView;
  private View buttonSaveView;
  private View editApplyButtonView;
  private View shareButtonView;

  @UiThread
  public EffectsFragment_ViewBinding(final EffectsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.buttonDelete, "field 'buttonDelete' and method 'buttonDeleteClick'");
    // castView throws if the found view is not an ImageButton, so a change of widget type in the
    // layout fails here, at bind time.
    target.buttonDelete = Utils.castView(view, R.id.buttonDelete, "field 'buttonDelete'", ImageButton.class);
    buttonDeleteView = view;
    // The debouncing listener drops a further click that arrives before the main loop has run
    // again after the first, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSave, "field 'buttonSave' and method 'buttonSaveClick'");
    target.buttonSave = Utils.castView(view, R.id.buttonSave, "field 'buttonSave'", Button.class);
    buttonSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSaveClick();
      }
    });
    // Views with no click handler are looked up and cast in one step, and no reference to them is
    // kept here.
    target.crossEffectRadioButton = Utils.findRequiredViewAsType(source, R.id.crossEffectRadioButton, "field 'crossEffectRadioButton'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.edit_apply_button, "field 'editApplyButton' and method 'editApplyButtonClick'");
    target.editApplyButton = Utils.castView(view, R.id.edit_apply_button, "field 'editApplyButton'", Button.class);
    editApplyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editApplyButtonClick();
      }
    });
    target.effectRadioButton = Utils.findRequiredViewAsType(source, R.id.effectRadioButton, "field 'effectRadioButton'", RadioButton.class);
    target.infoImageView = Utils.findRequiredViewAsType(source, R.id.infoImageView, "field 'infoImageView'", ImageView.class);
    target.mDetailHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.detail_scroll_view, "field 'mDetailHorizontalScrollView'", EffectsHorizontalScrollView.class);
    target.mEffectsHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.effects_scroll_view, "field 'mEffectsHorizontalScrollView'", EffectsHorizontalScrollView.class);
    target.mGlView = Utils.findRequiredViewAsType(source, R.id.glTestView, "field 'mGlView'", GLView.class);
    target.mMixHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.mix_scroll_view, "field 'mMixHorizontalScrollView'", EffectsHorizontalScrollView.class);
    // Bound as a plain View, so a widget of any type with this id is accepted.
    target.mPlaceHolder = Utils.findRequiredView(source, R.id.preview, "field 'mPlaceHolder'");
    target.mVideoHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.video_scroll_view, "field 'mVideoHorizontalScrollView'", EffectsHorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'shareButtonClick'");
    target.shareButton = Utils.castView(view, R.id.shareButton, "field 'shareButton'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareButtonClick();
      }
    });
    target.videoEffectRadioButton = Utils.findRequiredViewAsType(source, R.id.videoEffectRadioButton, "field 'videoEffectRadioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectsFragment target = this.target;
    // A second unbind throws rather than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding no longer holds the fragment.
    this.target = null;

    target.buttonDelete = null;
    target.buttonSave = null;
    target.crossEffectRadioButton = null;
    target.editApplyButton = null;
    target.effectRadioButton = null;
    target.infoImageView = null;
    target.mDetailHorizontalScrollView = null;
    target.mEffectsHorizontalScrollView = null;
    target.mGlView = null;
    target.mMixHorizontalScrollView = null;
    target.mPlaceHolder = null;
    target.mVideoHorizontalScrollView = null;
    target.shareButton = null;
    target.videoEffectRadioButton = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the fragment reachable.
    buttonDeleteView.setOnClickListener(null);
    buttonDeleteView = null;
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
    editApplyButtonView.setOnClickListener(null);
    editApplyButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
