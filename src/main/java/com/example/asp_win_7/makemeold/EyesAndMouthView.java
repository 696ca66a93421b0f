/*
 * Lets the user drag eye, mouth and optional ear markers over a preview photo, with a loupe
 * following the dragged marker, and reports each marker's position in this layout's pixels.
 * Touches pass through onInterceptTouchEvent and onTouchEvent into a ViewDragHelper, whose
 * callback picks which markers may move, enlarges a marker while held, clamps it so left stays
 * left of right and eyes stay above the mouth, and turns the mouth to the eye line. Setting a
 * bitmap can run face detection and move the markers there through posted layout-margin updates.
 * Child views are found in onFinishInflate, so inflation must finish before anything else here is
 * used.
 */
package com.example.asp_win_7.makemeold;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.asp_win_7.makemeold.model.FaceVectors;
import com.example.asp_win_7.makemeold.newphoto.EyesAndMouthFragment;
import com.example.asp_win_7.makemeold.newphoto.LoupeView;
import com.nineoldandroids.view.ViewHelper;

/**
 * View representing a preview image of a photo, along with translucent cutouts
 * which can be moved to establish a position for face detection.
 */
public class EyesAndMouthView extends FrameLayout {
  private static final String TAG = EyesAndMouthView.class.getSimpleName();
  /**
   * Added to a marker's X and Y scale when it is grabbed and taken off again on release, so a
   * marker at scale 1 shows at 1.275 while held and returns to 1 afterwards; capture and release
   * must stay paired for the scale to come back.
   */
  private static final float SCALE = 0.275f;

  private ImageView mPreviewImage;
  private ImageView mLeftEyeView;
  private ImageView mLeftEar;
  private ImageView mRightEyeView;
  private ImageView mRightEar;
  private ImageView mMouthView;
  /**
   * Magnifier over the preview, pointed at whichever marker changes position and released when the
   * drag ends.
   */
  private LoupeView mLoupeView;

  // do we use ears or not?
  private boolean mEarsEnabled = false;


  /**
   * Built in init only outside edit mode; it turns the touch events handed to it into calls on the
   * callback below.
   */
  private ViewDragHelper mViewDragHelper;
  private ViewDragHelper.Callback mViewDragHelperCallback = new ViewDragHelper.Callback() {
    @Override
    public boolean tryCaptureView(View view, int pointerId) {
      // Eyes and mouth can always be grabbed, ears only while ears are enabled; any other child,
      // such as the preview image or the loupe, falls through to false and cannot be dragged.
      boolean canCapture = false;

      switch (view.getId()){
        case R.id.eye_left:
          canCapture = true;
          break;
        case R.id.eye_right:
          canCapture = true;
          break;
        case R.id.mouth:
          canCapture = true;
          break;
        case R.id.ear_left:
          canCapture = mEarsEnabled;
          break;
        case R.id.ear_right:
          canCapture = mEarsEnabled;
          break;
      }
      return canCapture;
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
      super.onViewCaptured(capturedChild, activePointerId);
      setScale(capturedChild, SCALE);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      super.onViewReleased(releasedChild, xvel, yvel);
      // Undoes the enlargement applied on capture, then lets the loupe go.
      setScale(releasedChild, -SCALE);

      mLoupeView.release();
    }

    private void setScale(View view, float scaleChange) {
      // The change is relative to the current scale on both axes, so each capture must be matched
      // by a release to return to the starting size.
      ViewHelper.setScaleX(view, ViewHelper.getScaleX(view) + scaleChange);
      ViewHelper.setScaleY(view, ViewHelper.getScaleY(view) + scaleChange);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      super.onViewPositionChanged(changedView, left, top, dx, dy);

      switch (changedView.getId()) {
        case R.id.eye_right:
        case R.id.eye_left:
          // Worked example: left eye at (100, 200) and right eye at (200, 220) give xDelta -100
          // and yDelta -20, so atan2(20, 100) is about 11.3 degrees and the mouth tilts the same
          // way as the line through the eyes.
          float yDelta = ViewHelper.getY(mLeftEyeView) - ViewHelper.getY(mRightEyeView);
          float xDelta = ViewHelper.getX(mLeftEyeView) - ViewHelper.getX(mRightEyeView);

          // mouth rotation: the angle of the line from the left eye to the right one
          float rotation = (float) Math.toDegrees(Math.atan2(-yDelta, -xDelta));

          // constrain to +/- 90 degrees
          if (rotation < -90) {
            rotation = -90;
          } else if (rotation > 90) {
            rotation = 90;
          }

          // update mouth
          ViewHelper.setRotation(mMouthView, rotation);

          break;
      }

      switch (changedView.getId()) {
        case R.id.eye_left:
        case R.id.eye_right:
          // Runs on every position change, so the loupe follows the drag, showing the reticule
          // drawable that matches the kind of marker being moved.
          mLoupeView.attachTo(changedView, R.drawable.ic_eye_reticule);
          break;
        case R.id.mouth:
          mLoupeView.attachTo(changedView, R.drawable.ic_mouth_reticule);
          break;
        case R.id.ear_left:
          mLoupeView.attachTo(changedView, R.drawable.ic_left_ear);
          break;
        case R.id.ear_right:
          mLoupeView.attachTo(changedView, R.drawable.ic_right_ear);
          break;
      }

      // Redraws this layout after the mouth rotation and loupe update.
      invalidate();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
      // Each marker is bounded by its neighbours: left eye from the left padding to the right
      // eye's X, right eye from the left eye's X to the right edge, left ear up to the left eye,
      // right ear from the right eye onward, so the sides cannot cross. Example: a left eye
      // dragged to 500 while the right eye sits at 300 comes back as 300.
      float startBound = 0;
      float endBound = 0;
      switch (child.getId()) {
        case R.id.eye_left:
          startBound = getPaddingLeft();
          endBound = ViewHelper.getX(mRightEyeView);
          break;
        case R.id.eye_right:
          startBound = ViewHelper.getX(mLeftEyeView);
          endBound = getWidth() - child.getWidth();
          break;
        case R.id.ear_left:
          startBound = getPaddingLeft();
          endBound = ViewHelper.getX(mLeftEyeView);
          break;
        case R.id.ear_right:
          startBound = ViewHelper.getX(mRightEyeView);
          endBound = getWidth() - child.getWidth();
          break;
        default:
          startBound = getPaddingLeft() - child.getPaddingLeft();
          endBound = getWidth() - child.getWidth() + child.getPaddingRight();
      }
      // Max first, then min: if the start bound ever exceeds the end bound, the end bound wins.
      return (int) Math.min(Math.max(left, startBound), endBound);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
      float startBound = 0;
      float endBound = 0;
      switch (child.getId()) {
        case R.id.mouth:
          // The mouth may not rise above whichever eye is lower on screen (the larger Y), while
          // eyes and ears may not go below the mouth's top edge.
          final float anchorEyeMaxY = ViewHelper.getY(ViewHelper.getY(mLeftEyeView) > ViewHelper.getY(mRightEyeView) ? mLeftEyeView : mRightEyeView);
          startBound = anchorEyeMaxY;
          endBound = getHeight() - child.getHeight() + child.getPaddingBottom();
          break;
        case R.id.eye_left:
        case R.id.eye_right:
        case R.id.ear_left:
        case R.id.ear_right:
          startBound = getPaddingTop() - child.getPaddingTop();
          endBound = ViewHelper.getY(mMouthView);
          break;
        default:
          startBound = getPaddingTop() - child.getPaddingTop();
          endBound = getHeight() - child.getPaddingBottom();
          break;
      }
      return (int) Math.min(Math.max(top, startBound), endBound);
    }
  };

  
  public EyesAndMouthView(Context context) {
    super(context);
    // The drag helper is created only when not running in the layout editor.
    if (!isInEditMode()) {
      init();
    }
  }

  public EyesAndMouthView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      init();
    }
  }

  public EyesAndMouthView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      init();
    }
  }

  private void init() {
    mViewDragHelper = ViewDragHelper.create(this, 1f, mViewDragHelperCallback);
  }

    /**
     * Touches the ear views, so it needs onFinishInflate to have run; visibility changes only when
     * the value actually flips, and the same flag decides whether ears can be dragged and whether
     * ear points are reported.
     */
    public void setEarsEnabled (boolean enabled) {
        if (enabled != mEarsEnabled) {
            mEarsEnabled = enabled;
            mLeftEar.setVisibility(enabled ? VISIBLE : GONE);
            mRightEar.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /**
     * Null whenever ears are disabled; otherwise the left ear's edge that faces the eyes.
     */
    public Point getLeftEarPoint() {
        if (mEarsEnabled) {
            return getViewAsPointHorizontal(mLeftEar, false);
        }
        return null;
    }

    public Point getRightEarPoint() {
        if (mEarsEnabled) {
            return getViewAsPointHorizontal(mRightEar, true);
        }
        return null;
    }

  public Point getRightEyePoint() {
    return getViewAsPointCentered(mRightEyeView);
  }

  public Point getLeftEyePoint() {
    return getViewAsPointCentered(mLeftEyeView);
  }

  public Point getMouthPoint() {
    return getViewAsPointCentered(mMouthView);
  }

  /**
   * With right true the point sits at the view's left edge plus its left padding, otherwise at its
   * right edge minus its right padding; y is the vertical middle. Example: a left ear at X 40,
   * width 60 and right padding 10 gives x 90.
   */
  private Point getViewAsPointHorizontal(View view, boolean right) {
      if (view == null) {
          return null;
      }

      Point viewPoint = new Point();
      viewPoint.x = (int) ViewHelper.getX(view);
      if (right) {
          viewPoint.x += view.getPaddingLeft();
      } else {
          viewPoint.x += view.getWidth() - view.getPaddingRight();
      }
      viewPoint.y = (int) (ViewHelper.getY(view) + view.getHeight() / 2);

      return viewPoint;
  }

  /**
   * Centre of the view from its current X and Y. Example: X 40 and width 61 give x 40 + 30 = 70,
   * since half the width is taken by integer division before the addition.
   */
  private Point getViewAsPointCentered(View view) {
      if (view == null) {
          return null;
      }

    Point viewPoint = new Point();
    viewPoint.x = (int) (ViewHelper.getX(view) + view.getWidth() / 2);
    viewPoint.y = (int) (ViewHelper.getY(view) + view.getHeight() / 2);

    return viewPoint;
  }

  /**
   * Most other methods read these fields, so they are null until inflation finishes.
   */
  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    mPreviewImage = (ImageView) findViewById(R.id.preview_image);
    mLeftEyeView = (ImageView) findViewById(R.id.eye_left);
    mLeftEar = (ImageView) findViewById(R.id.ear_left);
    mRightEyeView = (ImageView) findViewById(R.id.eye_right);
    mRightEar = (ImageView) findViewById(R.id.ear_right);
    mMouthView = (ImageView) findViewById(R.id.mouth);
    mLoupeView = (LoupeView) findViewById(R.id.loupe_view);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    mViewDragHelper.processTouchEvent(event);
    // Returning true keeps this layout receiving the rest of each gesture once it has started
    // handling it.
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = MotionEventCompat.getActionMasked(event);
    // On up or cancel the current drag is dropped and the event goes to the children as usual;
    // otherwise the helper decides whether a drag has begun and this layout should take the touch
    // stream.
    if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
      mViewDragHelper.cancel();
      return false;
    }
    return mViewDragHelper.shouldInterceptTouchEvent(event);
  }

  /**
   * Defaults to placing the markers by face detection.
   */
  public void setPreviewImageBitmap(final Bitmap bitmap) {
    setPreviewImageBitmap(bitmap, true);
  }

  public void setPreviewImageBitmap(final Bitmap bitmap, final boolean findFaces) {
    mPreviewImage.setImageBitmap(bitmap);
    // The loupe setup and face detection are posted to run later on the UI thread rather than
    // inside this call; detection itself runs synchronously within that runnable.
    mPreviewImage.post(new Runnable() {
      @Override
      @SuppressLint("WrongConstant")
      public void run() {
        mLoupeView.setPreviewImage(bitmap, mPreviewImage);
        if (findFaces) {
          final FaceVectors facePoint = FaceRecognition.getFirstFacePoint(bitmap);
          // When no face is detected the markers stay where they were.
          if (facePoint != null) {
            setViewPosition(mLeftEyeView, facePoint.leftEye, bitmap);
            setViewPosition(mRightEyeView, facePoint.rightEye, bitmap);
            setViewPosition(mMouthView, facePoint.mouth, bitmap);

            // Ears are positioned even when disabled, but they stay hidden.
            setViewPosition(mLeftEar, facePoint.leftEar, bitmap);
            setViewPosition(mRightEar, facePoint.rightEar, bitmap);

            mLeftEyeView.setVisibility(VISIBLE);
            mRightEyeView.setVisibility(VISIBLE);
            mMouthView.setVisibility(VISIBLE);

            // Enabled ears get one more post: their points are lowered by 10 bitmap pixels and
            // placed again, so with a scale factor of 0.4 they end 4 view pixels lower. The y
            // change is made on the shared facePoint object.
            if (mEarsEnabled) {
                mLeftEar.post(new Runnable() {
                    @Override
                    public void run() {
                        facePoint.leftEar.y += 10;
                        setViewPosition(mLeftEar, facePoint.leftEar, bitmap);
                        mLeftEar.setVisibility(VISIBLE);
                    }
                });
                mRightEar.post(new Runnable() {
                    @Override
                    public void run() {
                        facePoint.rightEar.y += 10;
                        setViewPosition(mRightEar, facePoint.rightEar, bitmap);
                        mRightEar.setVisibility(VISIBLE);
                    }
                });
            }
          }
        }
      }
    });
  }

  /**
   * Centres the view on a point given in bitmap pixels by rewriting its layout margins; the work
   * is posted, so it runs after earlier queued work and uses the view's width and height at that
   * moment.
   */
  private void setViewPosition(final View view, final Point point, final Bitmap bitmap) {
    view.post(new Runnable() {
      @Override
      public void run() {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Clearing gravity makes the margins count from the layout's top-left corner.
        layoutParams.gravity = Gravity.NO_GRAVITY;

        // Point is relative to bitmap size, find scale factor to scale positioning to view.
        float percentScale = (float) EyesAndMouthFragment.blazarViewHeight / bitmap.getHeight();

        // Example: a bitmap height of 2000 and a blazarViewHeight of 800 give 0.4, so a point x of
        // 1000 becomes 400, minus half of a 60 px wide view, leaving leftMargin at 370. The same
        // height-based factor scales both axes.
        layoutParams.leftMargin = (int) (point.x * percentScale);
        layoutParams.leftMargin -= view.getWidth() / 2;
        layoutParams.topMargin = (int) (point.y * percentScale);
        layoutParams.topMargin -= view.getHeight() / 2;
        view.setLayoutParams(layoutParams);
      }
    });
  }

  /**
   * Helper class for estimating anchor points for face features.
   */
  private static class FaceRecognition {
    /**
     * The detector is asked for at most one face, and the result array has the same size.
     */
    private static final int MAX_FACES = 1;
    /**
     * Distance of the mouth below the eye midpoint, as a multiple of the distance between the
     * eyes.
     */
    private static final float EYES_TO_MOUTH_RATIO = 1.125f;

    public static FaceVectors getFirstFacePoint(Bitmap bitmap) {
      // first see if a face is detected
      FaceDetector.Face face = getFirstFace(bitmap);
      if (face == null) {
        return null;
      }

      // All points come from the detector's eye midpoint and eye distance. Example: midpoint (400,
      // 300) and distance 120 give eyes at (340, 300) and (460, 300), mouth at (400, 435), and
      // ears 80 further out at (260, 300) and (540, 300).
      PointF facePoint = new PointF();
      face.getMidPoint(facePoint);

      Point mouth = new Point((int) facePoint.x, (int) (facePoint.y + face.eyesDistance() * EYES_TO_MOUTH_RATIO));
      Point leftEye = new Point((int) (facePoint.x - face.eyesDistance() / 2), (int) facePoint.y);
      Point rightEye = new Point((int) (facePoint.x + face.eyesDistance() / 2), (int) facePoint.y);
      Point leftEar = new Point(leftEye.x - (int) (face.eyesDistance() / 1.5), leftEye.y);
      Point rightEar = new Point( rightEye.x + (int) (face.eyesDistance() / 1.5), leftEye.y);

      return new FaceVectors(leftEye, leftEar, rightEye, rightEar, mouth);
    }

    private static FaceDetector.Face getFirstFace(Bitmap bitmap) {
      if (bitmap == null) {
        return null;
      }

      // we can have more than one, but for now there's just going to be one
      FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
      // The detector is sized to the bitmap and searches it on the calling thread.
      FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
      faceDetector.findFaces(bitmap, faces);

      if (faces.length < 0) {
        return null;
      }

      // Slots the detector did not fill stay null, so this is null when no face was found, which
      // the caller checks.
      return faces[0];
    }
  }
  }
