/*
 * Hosts an OpenGL ES 1 surface that hands each frame and each touch to a Model: initRenderer
 * installs a renderer wrapping the model, onSizeChanged passes the view size into that renderer,
 * and the renderer draws the model at that size on the GL thread.
 */
package com.example.asp_win_7.makemeold;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.asp_win_7.makemeold.blazar.Model;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Essentially just a renderer for a Model.
 */
public class GLView extends GLSurfaceView {
  private Context context;
  private static String TAG = GLView.class.getSimpleName();

  private GLView.Renderer mRenderer;

  public GLView(Context context) {
    super(context);
    this.context = context;
    // This call has to come before setRenderer, which initRenderer makes later; version 1 matches
    // the GL10 interface the renderer draws with.
    setEGLContextClientVersion(1);
  }

  public GLView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setEGLContextClientVersion(1);
  }

  public GLView(Context context, boolean translucent, int depth, int stencil) {
    super(context);
    this.context = context;
    setEGLContextClientVersion(1);
  }


  public void initRenderer(Model model) {
    // The renderer is built and set once; a later call keeps the first model.
    if (mRenderer == null) {
      mRenderer = new GLView.Renderer(context, model);
      setRenderer(mRenderer);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (!isInEditMode()) {
      if (mRenderer != null) {
        mRenderer.setScreenHeight(h);
        mRenderer.setScreenWidth(w);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event goes to the model together with the current view size and is consumed here.
    mRenderer.model.handleAction(context, event, getWidth(), getHeight());

    return true;
  }

  private static class Renderer implements GLSurfaceView.Renderer {
    private Model model = null;
    public int screenWidth = 0;
    public int screenHeight = 0;
    private Context context;


    public Renderer(Context context, Model model) {
      super();
      this.model = model;
      this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig conf) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Draws only once at least one dimension has been set above zero.
        if (screenWidth > 0 || screenHeight > 0) {
            model.render(context, gl, screenWidth, screenHeight);
        }
    }

    public void setScreenWidth(int screenWidth){
      this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight){
      this.screenHeight = screenHeight;
    }
  }
}
