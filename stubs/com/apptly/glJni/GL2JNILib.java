// Stand-in for the native face engine and GL renderer (GL2JNILib); the real one is not rebuilt here (see README.md).
package com.apptly.glJni;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import ly.appt.oldify.OldifySoundEffects;

/**
 * Stand-in for the native face engine and GL renderer (libgl2jni), which is not rebuilt here. It
 * draws nothing and encodes nothing; it keeps what it is told and answers from that.
 */
public class GL2JNILib {

    /** Sweating is one flag for all instances, as isSweating() is static. */
    private static boolean sweating;

    private int genMode;
    private int deviceParam;
    private int currFace;
    private int animate;
    private int viewportWidth;
    private int viewportHeight;
    private String modifyPath;
    private int modifyMode;
    private String featurePointsPath;
    private int oldMode;
    private final Set<Integer> crossEffects = new HashSet<>();
    private boolean growingBeard;
    private boolean inEditMode;
    private boolean editedEnough;
    private boolean wolfifyFullMoon;
    private int currentAction = -1;

    public void setGenMode(int mode) {
        this.genMode = mode;
    }

    public void initJNI() {
    }

    public void initACP() {
    }

    public void initEffects() {
    }

    public void makeFatReq() {
    }

    public void setDeviceParam(int type) {
        this.deviceParam = type;
    }

    public void setCurrFace(int face) {
        this.currFace = face;
    }

    public void initAnimate(int animate) {
        this.animate = animate;
    }

    public void setViewport(int width, int height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    public void loadmodify(String path, int mode) {
        this.modifyPath = path;
        this.modifyMode = mode;
    }

    /**
     * Writes the face texture (facePath, the face.png argument) as a PNG from the ARGB pixels of
     * the photo. The meshes and other textures are not read or made. Returns 1, or 0 when the
     * texture can't be written.
     */
    public int faceInitializeRaw(String faceMeshPath, String fatbMeshPath, String mrphMeshPath,
                                 String mrphPointPath, String teethTexturePath,
                                 String fatbTexturePath, String fatsTexturePath,
                                 String ufatTexturePath, String wig2TexturePath, String facePath,
                                 String teeth2TexturePath, String faceCoordinatesPath,
                                 int[] pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(facePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns 1 when the face texture (facePath) exists, else 0.
     */
    public int faceInitialize(String faceMeshPath, String fatbMeshPath, String mrphMeshPath,
                              String mrphPointPath, String teethTexturePath,
                              String fatbTexturePath, String fatsTexturePath,
                              String ufatTexturePath, String wig2TexturePath, String facePath,
                              String teeth2TexturePath, String faceCoordinatesPath) {
        return new File(facePath).exists() ? 1 : 0;
    }

    public void saveFeaturePoints(String path) {
        this.featurePointsPath = path;
    }

    /**
     * Draws nothing.
     */
    public void faceDraw(int width, int height) {
    }

    public void setOldMode(int level) {
        this.oldMode = level;
    }

    public void setCrossEffect(int target, boolean on) {
        if (on) {
            crossEffects.add(target);
        } else {
            crossEffects.remove(target);
        }
    }

    /**
     * Each call turns the growing beard on or off.
     */
    public void applyRipVanWinkle() {
        growingBeard = !growingBeard;
    }

    public boolean isGrowingBeard() {
        return growingBeard;
    }

    /**
     * Each call turns sweating on or off.
     */
    public void toggleSweat() {
        sweating = !sweating;
    }

    public static boolean isSweating() {
        return sweating;
    }

    /**
     * Starts an edit: didEditEnough() is false until a move is handled.
     */
    public void enterToEditMode() {
        inEditMode = true;
        editedEnough = false;
    }

    public void handleActionDown(float x, float y) {
    }

    public void handleActionMove(float x, float y) {
        if (inEditMode) {
            editedEnough = true;
        }
    }

    public void handleActionUp(float x, float y) {
    }

    public boolean didEditEnough() {
        return editedEnough;
    }

    public void applyEditResult() {
        inEditMode = false;
    }

    public void cancelEditResult() {
        inEditMode = false;
    }

    public void startWolfifyFullMoon() {
        wolfifyFullMoon = true;
    }

    public void stopWolfifyFullMoon() {
        wolfifyFullMoon = false;
    }

    /**
     * The transformation is not animated, so it is always finished.
     */
    public boolean checkWolfifyFullMoonFinished() {
        return true;
    }

    /**
     * Plays the video action's sound. OldifySoundEffects numbers its sounds differently: video
     * actions 5 to 10 are sounds 2 to 7, and the sneeze (41) is 46. Other actions play nothing.
     */
    public void makeAction(int action) {
        currentAction = action;
        int sound = -1;
        if (5 <= action && action <= 10) {
            sound = action - 3;
        } else if (action == 41) {
            sound = 46;
        }
        if (sound != -1) {
            OldifySoundEffects.makeSound(sound, false);
        }
    }

    public void stopAllEvents() {
        currentAction = -1;
    }

    /**
     * Encodes nothing; only creates (or empties) the output file, which is the last line of the
     * newline-separated ffmpeg arguments.
     */
    public void ffmpegPipe(String args, int width, int height, int action, int length, int delay,
                           int fps) {
        String outputPath = args.substring(args.lastIndexOf('\n') + 1);
        File file = new File(outputPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
