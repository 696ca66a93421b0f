/*
 * Binds EffectView's annotated fields to its children: the constructor looks up each child by id
 * inside a source view and assigns it to the matching field, and unbind clears those fields again.
 * EffectView.init reaches it through ButterKnife.bind with the view as both target and source.
 */
package com.example.asp_win_7.makemeold.effectpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.asp_win_7.makemeold.R;

/**
 * Class UI binder of EffectView
 */

public class EffectView_ViewBinding implements Unbinder {
  private EffectView target;

  @UiThread
  public EffectView_ViewBinding(EffectView target) {
    // The target view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public EffectView_ViewBinding(EffectView target, View source) {
    this.target = target;

    // Required lookups throw, naming the field, when an id is missing or has the wrong type, so
    // the row layout must contain all twelve ids.
    target.mEffectImage = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'mEffectImage'", ImageView.class);
    target.effect_imageselected = Utils.findRequiredViewAsType(source, R.id.effect_imageselected, "field 'effect_imageselected'", ImageView.class);

    target.mEffectImageBadge = Utils.findRequiredView(source, R.id.effect_image_badge, "field 'mEffectImageBadge'");
    target.mEffectImageBadge1 = Utils.findRequiredView(source, R.id.effect_image_badge1, "field 'mEffectImageBadge1'");
    target.mEffectImageBadgeTopLeft = Utils.findRequiredView(source, R.id.effect_image_badge_topleft, "field 'mEffectImageBadgeTopLeft'");
    target.mEffectText = Utils.findRequiredViewAsType(source, R.id.effect_text, "field 'mEffectText'", TextView.class);
    target.effect_textselected = Utils.findRequiredViewAsType(source, R.id.effect_textselected, "field 'effect_textselected'", TextView.class);
    target.mEffectTextCenter = Utils.findRequiredViewAsType(source, R.id.effect_text_center, "field 'mEffectTextCenter'", TextView.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    target.effectyeartext = Utils.findRequiredViewAsType(source, R.id.effectyeartext, "field 'effectyeartext'", TextView.class);
    target.effectyeartextselectd = Utils.findRequiredViewAsType(source, R.id.effectyeartextselectd, "field 'effectyeartextselectd'", TextView.class);
    target.lockimage = Utils.findRequiredViewAsType(source, R.id.lockimage, "field 'lockimage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectView target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, EffectView.init would bind again on its next call.
    target.mEffectImage = null;
    target.effect_imageselected = null;
    target.mEffectImageBadge = null;
    target.mEffectImageBadge1 = null;
    target.mEffectImageBadgeTopLeft = null;
    target.mEffectText = null;
    target.effect_textselected = null;
    target.mEffectTextCenter = null;
    target.mOverlay = null;
    target.effectyeartext = null;
    target.effectyeartextselectd = null;
    target.lockimage = null;
  }
}
