/*
 * Connects an EyesAndMouthFragment to its layout. The constructor looks up each view by id in
 * source and stores the touch view, preview, text views, selection frame and six selection buttons
 * in the fragment's fields. It also attaches debounced click listeners that call the fragment's
 * skin-tone, back, gender and next methods. The back, gender and next buttons get a listener but
 * no field. Every view with a listener is also kept here so unbind can detach it, and unbind
 * clears all of this once per binding.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.asp_win_7.makemeold.EyesAndMouthView;
import com.example.asp_win_7.makemeold.R;

public class EyesAndMouthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private EyesAndMouthFragment target;

  /**
   * References to the six selection buttons, kept for unbind; each of them also has a field in the
   * fragment.
   */
  private View selectionButton0View;
  private View selectionButton1View;
  private View selectionButton2View;
  private View selectionButton3View;
  private View selectionButton4View;
  private View selectionButton5View;
  /**
   * These four views are held only here, since the fragment declares no field for them.
   */
  private View btnBackView;
  private View btnHeWolfView;
  private View btnSheWolfView;
  private View btnNextView;

  @UiThread
  public EyesAndMouthFragment_ViewBinding(final EyesAndMouthFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not an EyesAndMouthView, so layout mistakes
    // surface as soon as the fragment binds.
    target.mEyesAndMouthTouchView = Utils.findRequiredViewAsType(source, R.id.eyes_and_mouth_touch_view, "field 'mEyesAndMouthTouchView'", EyesAndMouthView.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImageView'", ImageView.class);
    target.selectionBottomTextView = Utils.findRequiredViewAsType(source, R.id.selectionBottomTextView, "field 'selectionBottomTextView'", TextView.class);
    // The description names both the field and the method, so an error message for a missing view
    // shows what needed it.
    view = Utils.findRequiredView(source, R.id.selectionImageButton0, "field 'selectionImageButton0' and method 'onSkinTone0Click'");
    target.selectionImageButton0 = Utils.castView(view, R.id.selectionImageButton0, "field 'selectionImageButton0'", ImageButton.class);
    selectionButton0View = view;
    // Debounced: a click that arrives before the main loop has run again after the previous one is
    // dropped, so one double tap cannot call nextStep twice through this button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinTone0Click();
      }
    });
    // Each selection button repeats the same pattern with its own handler; the fragment decides
    // which tone each one maps to.
    view = Utils.findRequiredView(source, R.id.selectionImageButton1, "field 'selectionImageButton1' and method 'onSkinTone1Click'");
    target.selectionImageButton1 = Utils.castView(view, R.id.selectionImageButton1, "field 'selectionImageButton1'", ImageButton.class);
    selectionButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinTone1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectionImageButton2, "field 'selectionImageButton2' and method 'onSkinTone2Click'");
    target.selectionImageButton2 = Utils.castView(view, R.id.selectionImageButton2, "field 'selectionImageButton2'", ImageButton.class);
    selectionButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinTone2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectionImageButton3, "field 'selectionImageButton3' and method 'onSkinTone3Click'");
    target.selectionImageButton3 = Utils.castView(view, R.id.selectionImageButton3, "field 'selectionImageButton3'", ImageButton.class);
    selectionButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinTone3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectionImageButton4, "field 'selectionImageButton4' and method 'onSkinTone4Click'");
    target.selectionImageButton4 = Utils.castView(view, R.id.selectionImageButton4, "field 'selectionImageButton4'", ImageButton.class);
    selectionButton4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinTone4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectionImageButton5, "field 'selectionImageButton5' and method 'onSkinTone5Click'");
    target.selectionImageButton5 = Utils.castView(view, R.id.selectionImageButton5, "field 'selectionImageButton5'", ImageButton.class);
    selectionButton5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkinTone5Click();
      }
    });
    target.selectionTitleTextView = Utils.findRequiredViewAsType(source, R.id.selectionTitleTextView, "field 'selectionTitleTextView'", TextView.class);
    // The selection frame and title are bound without listeners.
    target.selectionView = Utils.findRequiredViewAsType(source, R.id.selectionView, "field 'selectionView'", FrameLayout.class);
    // Looked up only for its click, with no cast, because no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
    // Calls onHeWolfClick, the only path that reaches nextStep with isMale true.
    view = Utils.findRequiredView(source, R.id.btn_he_wolf, "method 'onHeWolfClick'");
    btnHeWolfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeWolfClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_she_wolf, "method 'onSheWolfClick'");
    btnSheWolfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSheWolfClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EyesAndMouthFragment target = this.target;
    // Calling unbind twice throws rather than repeating the clears.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's hold on the views of a layout that may be torn
    // down.
    target.mEyesAndMouthTouchView = null;
    target.previewImageView = null;
    target.selectionBottomTextView = null;
    target.selectionImageButton0 = null;
    target.selectionImageButton1 = null;
    target.selectionImageButton2 = null;
    target.selectionImageButton3 = null;
    target.selectionImageButton4 = null;
    target.selectionImageButton5 = null;
    target.selectionTitleTextView = null;
    target.selectionView = null;

    // Detaching each listener releases the anonymous class that captures target.
    selectionButton0View.setOnClickListener(null);
    selectionButton0View = null;
    selectionButton1View.setOnClickListener(null);
    selectionButton1View = null;
    selectionButton2View.setOnClickListener(null);
    selectionButton2View = null;
    selectionButton3View.setOnClickListener(null);
    selectionButton3View = null;
    selectionButton4View.setOnClickListener(null);
    selectionButton4View = null;
    selectionButton5View.setOnClickListener(null);
    selectionButton5View = null;
    // The four views without fields are released in the same way.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnHeWolfView.setOnClickListener(null);
    btnHeWolfView = null;
    btnSheWolfView.setOnClickListener(null);
    btnSheWolfView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
