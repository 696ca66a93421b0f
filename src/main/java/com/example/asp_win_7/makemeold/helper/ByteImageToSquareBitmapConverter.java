package com.example.asp_win_7.makemeold.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image bytes into 512 by 512 square bitmaps, using either RGB_565 or ARGB_8888 output.
 */
public class ByteImageToSquareBitmapConverter
{
    private static final String TAG = ByteImageToSquareBitmapConverter.class.getSimpleName();

    /**
     * Shared static result of readBytesFromInputStream, so concurrent calls overwrite each other's
     * value.
     */
    static byte[] readBytes;

    /**
     * Reads the image size without decoding pixels, asking for RGB_565 when the real decode runs
     * later.
     */
    private static BitmapFactory.Options decodeBitmapForOptions(
            byte[] bytes)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Only the bounds are read here so the sample size can be picked before any pixels are
        // allocated.
        options.inJustDecodeBounds = true;

        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // With inJustDecodeBounds set, this only fills outWidth and outHeight and returns no
        // pixels; undecodable bytes leave the sizes unset.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options;
    }

    private static BitmapFactory.Options decodeBitmapForOptions_ARGB8888(
            byte[] bytes)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options;
    }

    /**
     * Decodes with a sample size picked from the height alone, so the width can still be far off
     * for very wide images; returns null when the bytes cannot be decoded.
     */
    private static Bitmap getSourceBitmap(BitmapFactory.Options options, int normalSize,
                                          byte[] bytes)
    {
        if (options.outHeight > normalSize) {
            // Integer division runs before Math.round, so the ratio is already truncated; a 1500
            // px tall source with a 512 target gives 1500 / 512 = 2.
            options.inSampleSize = Math.round(options.outHeight / normalSize);
        } else {
            options.inSampleSize = 1;
        }

        // If there's more than one, adjust, to get the size of the source image closer to the actual normal size.
        if (options.inSampleSize >= 2) {
            // Halving keeps the decoded height at or above the target, for example 3000 / 512 = 5,
            // halved to 2, decodes 1500 px tall; the decoder also rounds sample sizes down to a
            // power of two.
            options.inSampleSize = options.inSampleSize / 2;
        }

        // Now, with the sample size set, read it for real.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /*
    * Convert byte array to Bitmap and Scale Square to 512 while maintaining crop area.
    * @param bytes byte array of the picture
    * @return the scaled square Bitmap image
    * */
    public static Bitmap scaleAndCropBytes(
            byte[] bytes)
    {
        BitmapFactory.Options options = decodeBitmapForOptions(bytes);

        final int NORMAL_PIC_WIDTH = 512;
        final int NORMAL_PIC_HEIGHT = 512;

        // When decoding fails, bitmap is null here and goes straight into extractThumbnail.
        Bitmap bitmap = getSourceBitmap(options, NORMAL_PIC_HEIGHT, bytes);

        // Extract a thumb nail, which removes from the beginning/end to avoid distortion.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, NORMAL_PIC_WIDTH,
                                                 NORMAL_PIC_HEIGHT, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    public static Bitmap scaleCropAndRotateBytes(float degrees,
                                                 byte[] bytes)
    {
        BitmapFactory.Options options = decodeBitmapForOptions(bytes);

        final int NORMAL_PIC_WIDTH = 512;
        final int NORMAL_PIC_HEIGHT = 512;

        Bitmap bitmap = getSourceBitmap(options, NORMAL_PIC_HEIGHT, bytes);

        if (bitmap == null) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();

        int left, top, newWidth, newHeight;
        if (bitmapWidth > bitmapHeight) {
            //need to crop left and right side
            left = (bitmap.getWidth() - bitmap.getHeight()) / 4;
            top = 0;

            newWidth = bitmap.getWidth() - 2 * left;
            newHeight = bitmap.getHeight();
        } else {
            //need to crop top and bottom
            left = 0;
            top = (bitmap.getHeight() - bitmap.getWidth()) / 4;

            newWidth = bitmap.getWidth();
            newHeight = bitmap.getHeight() - 2 * top;
        }

        // The canvas stays black where the scaled image does not cover the 512 square.
        Bitmap canvasBitmap = Bitmap.createBitmap(NORMAL_PIC_WIDTH,
                                                  NORMAL_PIC_HEIGHT, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(canvasBitmap);

        // Scale by the cropped side that was shortened.
        Matrix matrix = new Matrix();

        // The longer side is scaled to 512, so the shorter side ends up under 512; the 700x600
        // crop scales by 512 / 700, about 0.73, to 512x439.
        float scale = (float) NORMAL_PIC_HEIGHT / (bitmapWidth > bitmapHeight ? newWidth : newHeight);
        matrix.preScale(scale, scale);
        // Rotation comes after scaling in matrix order, and createBitmap enlarges the output to
        // hold the rotated bounds.
        matrix.preRotate(degrees);

        bitmap = Bitmap.createBitmap(bitmap, left, top, newWidth, newHeight, matrix, true);

        // The gap lies beside the rotated image when it stands upright, and above and below it
        // when it lies wide.
        double scaledEmptyWidth = (double) Math.abs(newWidth - newHeight) * scale;
        boolean wide = bitmap.getWidth() > bitmap.getHeight();
        canvas.drawBitmap(bitmap, wide ? 0 : (int) (scaledEmptyWidth / 2.0), wide ? (int) (scaledEmptyWidth / 2.0) : 0, null);

        return canvasBitmap;
    }

    /*
     * Scale the selected image to a square thumbnail
     * @param bytes byte array of the picture
     * @return the scaled square Bitmap image
     * */

    public static Bitmap scaleCropAndRotateBytes_SelectedImage_ARGB8888(
            byte[] bytes)
    {
        BitmapFactory.Options options = decodeBitmapForOptions_ARGB8888(bytes);

        final int NORMAL_PIC_WIDTH = 512;
        final int NORMAL_PIC_HEIGHT = 512;

        Bitmap bitmap = getSourceBitmap(options, NORMAL_PIC_HEIGHT, bytes);

        // Extract a thumb nail, which removes from the beginning/end to avoid distortion.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, NORMAL_PIC_WIDTH,
                                                 NORMAL_PIC_HEIGHT, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        try {

            Matrix matrix = new Matrix();

            // Copy the thumbnail with an identity matrix.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                                       matrix, true);

            // Return this intact image.
            return croppedBitmap;

        }catch (OutOfMemoryError e){
            return bitmap;
        }catch (Exception e){
            // Any other failure, including a null bitmap from an undecodable source, gives null.
            return null;
        }
    }


    /*
     * Scale, crop and rotate the picture into an ARGB_8888 square
     * @param degrees rotation of the picture
     * @param bytes byte array of the picture
     * @return the scaled square Bitmap image
     * */
    public static Bitmap scaleCropAndRotateBytes_ARGB8888(float degrees,
                                                          byte[] bytes)
    {
        BitmapFactory.Options options = decodeBitmapForOptions_ARGB8888(bytes);

        final int NORMAL_PIC_WIDTH = 512;
        final int NORMAL_PIC_HEIGHT = 512;

        Bitmap bitmap = getSourceBitmap(options, NORMAL_PIC_HEIGHT, bytes);

        if (bitmap == null) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();

        int left, top, newWidth, newHeight;
        if (bitmapWidth > bitmapHeight) {
            //need to crop left and right side
            left = (bitmap.getWidth() - bitmap.getHeight()) / 4;
            top = 0;

            newWidth = bitmap.getWidth() - 2 * left;
            newHeight = bitmap.getHeight();
        } else {
            //need to crop top and bottom
            left = 0;
            top = (bitmap.getHeight() - bitmap.getWidth()) / 4;

            newWidth = bitmap.getWidth();
            newHeight = bitmap.getHeight() - 2 * top;
        }

        Bitmap canvasBitmap = Bitmap.createBitmap(NORMAL_PIC_WIDTH,
                                                  NORMAL_PIC_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        // Scale by the cropped side that was shortened.
        Matrix matrix = new Matrix();

        float scale = (float) NORMAL_PIC_HEIGHT / (bitmapWidth > bitmapHeight ? newWidth : newHeight);
        matrix.preScale(scale, scale);
        matrix.preRotate(degrees);

        bitmap = Bitmap.createBitmap(bitmap, left, top, newWidth, newHeight, matrix, true);

        double scaledEmptyWidth = (double) Math.abs(newWidth - newHeight) * scale;
        boolean wide = bitmap.getWidth() > bitmap.getHeight();
        canvas.drawBitmap(bitmap, wide ? 0 : (int) (scaledEmptyWidth / 2.0), wide ? (int) (scaledEmptyWidth / 2.0) : 0, null);

        return canvasBitmap;
    }


    public static byte[] readBytesFromInputStream(
            InputStream is) throws Throwable
    {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(is);

            byte[] buffer = new byte[1024];

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int count;
            // Reads until end of stream in chunks of up to 1024 bytes.
            while ((count = dis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }

            readBytes = bos.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, e);
            // On an Exception or any other Throwable the result is null.
            readBytes = null;
        } catch (Throwable t) {
            t.printStackTrace();
            readBytes = null;
        } finally {
            if (dis != null) {
                try {
                    // Closing the DataInputStream also closes the stream that was passed in.
                    dis.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        return readBytes;
    }
}
