/*
 * Reads a w-by-h block of the current OpenGL framebuffer, starting at x,y, and returns it as an
 * ARGB_8888 Bitmap after reordering the read-back pixels into Bitmap layout.
 */
package com.example.asp_win_7.makemeold.helper;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLSnapshotHelper
{
    public static Bitmap savePixels(int x,
                                    int y,
                                    int w,
                                    int h,
                                    GL10 gl)
    {
        int glPixels[] = new int[w * h];
        int bitmapPixels[] = new int[w * h];

        IntBuffer ib = IntBuffer.wrap(glPixels);
        ib.position(0);
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        // Swap red and blue channels and flip the image vertically.
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pix = glPixels[i * w + j];
                // Bits 16-23 and bits 0-7 trade places, while alpha and green, kept by the
                // 0xff00ff00 mask, stay where they are.
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                // GL rows start at the bottom, so with h=4 source row 0 becomes bitmap row 3.
                bitmapPixels[(h - i - 1) * w + j] = pix1;
            }
        }
        return Bitmap.createBitmap(bitmapPixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
