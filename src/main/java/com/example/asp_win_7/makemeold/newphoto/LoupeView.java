/*
 * Draws a magnifier-style overlay. A snapshot of an ImageView is taken once that view has been
 * laid out, and while attached the overlay shows the region of the snapshot centred on another
 * view's centre, with a reticule and a frame on top. setPreviewImage fills mBitmap, attachTo sets
 * the point and reticule and shows the overlay, onDraw renders it, and release hides it offscreen.
 * onDraw needs the snapshot, frame and reticule bitmaps all present, so nothing is drawn until
 * both setPreviewImage's posted snapshot and an attachTo call have happened.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.asp_win_7.makemeold.R;
import com.nineoldandroids.view.ViewHelper;

public class LoupeView extends FrameLayout {

    private static final String TAG = "LoupeView";

    /**
     * Centre of the last view passed to attachTo, taken from its x and y position plus half its
     * size; onDraw uses it as a pixel position in mBitmap.
     */
    private Point mPoint;
    private Bitmap mReticule;
    private Bitmap mZoomFrame;
    /**
     * Snapshot of the image view, sized like that view; replaced on each successful
     * setPreviewImage.
     */
    private Bitmap mBitmap;

    private int mLeft = 0;
    private int mTop = 0;
    /**
     * Resource id of the decoded mReticule; it is 0 until the first attachTo, so that first call
     * always decodes.
     */
    private int mResId;

    public LoupeView(Context context) {
        super(context);
        init();
    }

    public LoupeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoupeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // FrameLayout is a ViewGroup, which skips onDraw by default; without this the loupe would
        // never paint.
        setWillNotDraw(false);

        // Create drawables for the zoom frame.
        mZoomFrame = BitmapFactory.decodeResource(getResources(), R.drawable.btn_zoom);

    }

    public void setPreviewImage(final Bitmap bitmap, final ImageView imageView) {



        if (imageView != null) {
            // Posting defers the work until after the imageView's pending layout pass, so its
            // measured size is known; a null imageView does nothing.
            imageView.post(new Runnable() {


                @Override
                public void run() {
                    try {
                        mTop = 0;
                        // Sets the loupe's x to half the amount by which the image is wider than
                        // the screen. For example, a 1614 px image on a 1080 px screen gives 267,
                        // and a narrower image gives a negative x.
                        mLeft = (imageView.getMeasuredWidth() - getResources()
                                .getDisplayMetrics().widthPixels) / 2;

                        // A view with no size yet cannot back a bitmap, so the previous snapshot
                        // is kept; any exception is also dropped, leaving the old mBitmap in
                        // place.
                        if (imageView.getMeasuredWidth() > 0
                                && imageView.getMeasuredHeight() > 0) {
                            mBitmap = Bitmap.createBitmap(imageView.getWidth(),
                                    imageView.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            imageView.draw(new Canvas(mBitmap));
                        }
                    } catch (Exception e) {

                    }

                }
            });
        }

    }

    public void attachTo(View centerView, int reticuleResId) {

        // Uses the offsets computed in setPreviewImage, so that call's runnable should have run
        // first.
        ViewHelper.setX(this, mLeft);
        ViewHelper.setY(this, mTop);

        mPoint = new Point();
        mPoint.x = (int) ViewHelper.getX(centerView) + centerView.getWidth()
                / 2;
        mPoint.y = (int) ViewHelper.getY(centerView) + centerView.getHeight()
                / 2;

        // Decoding is skipped when the same reticule is requested again; the previous bitmap is
        // recycled before being replaced.
        if (mResId != reticuleResId) {
            // Only get the new reticule if it's a different resource id.

            // We should recycle the existing one first.
            if (mReticule != null) {
                mReticule.recycle();
            }

            // Decode the new reticule.
            mReticule = BitmapFactory.decodeResource(getResources(),
                    reticuleResId);
            mResId = reticuleResId;
        }

        // Now that we have a point, make ourselves visible and invalidate our
        // contents.
        this.setVisibility(VISIBLE);
        this.invalidate();
    }

    public void release() {
        // Moving by the negative measured size puts the whole view just beyond the top-left
        // corner.
        this.setVisibility(INVISIBLE);
        // Move view offscreen
        ViewHelper.setX(this, -this.getMeasuredWidth());
        ViewHelper.setY(this, -this.getMeasuredHeight());

    }

    @Override
    public void onDraw(Canvas canvas) {

        if (mBitmap != null && mZoomFrame != null && mReticule != null) {

            Rect bounds = new Rect(0, 0, this.getMeasuredWidth(),
                    this.getMeasuredHeight());

            // When not visible, clears the canvas to transparent and draws nothing else.
            if (this.getVisibility() != VISIBLE) {
                // Not visible. Draw a completely transparent background
                // and get out.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setXfermode(new PorterDuffXfermode(
                        PorterDuff.Mode.CLEAR));
                paint.setColor(Color.TRANSPARENT);
                paint.setAntiAlias(true);

                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawRect(bounds, paint);

                return;
            }

            // Create a rectangle centered on the gesture
            Rect source = new Rect();
            // The source window is the view's own size, so the snapshot is copied at 1:1 scale
            // around mPoint; an odd width or height gives a window one pixel smaller, stretched
            // slightly.
            source.left = mPoint.x - bounds.width() / 2;
            source.right = mPoint.x + bounds.width() / 2;
            source.top = mPoint.y - bounds.height() / 2;
            source.bottom = mPoint.y + bounds.height() / 2;

            int dx = 0;
            int dy = 0;

            // must be in bounds on the left
            if (source.left < 0) {
                dx = source.left;
                source.left -= dx;
                source.right -= dx;
            }
            // or on the right
            else if (source.right > mBitmap.getWidth()) {
                dx = source.right - mBitmap.getWidth();
                source.left -= dx;
                source.right -= dx;
            }

            // must be in bounds at the top
            if (source.top < 0) {
                dy = source.top;
                source.top -= dy;
                source.bottom -= dy;
            }
            // or at the bottom
            else if (source.bottom > mBitmap.getHeight()) {
                dy = source.bottom - mBitmap.getHeight();
                source.top -= dy;
                source.bottom -= dy;
            }

            // Draw right sized and positioned bitmap.
            canvas.drawBitmap(mBitmap, source, bounds, null);

            // Now draw the reticule and the frame
            canvas.drawBitmap(mReticule, dx
                    + (bounds.width() - mReticule.getWidth()) / 2, dy
                    + (bounds.height() - mReticule.getHeight()) / 2, null);
            // The frame is stretched over the whole loupe and drawn last, so it sits above the
            // image and the reticule.
            canvas.drawBitmap(mZoomFrame, null, bounds, null);
        }
    }
}
