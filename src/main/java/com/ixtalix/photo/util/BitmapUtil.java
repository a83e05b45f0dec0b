/*
 * Encodes a bitmap as lossless PNG bytes in memory. It can optionally recycle the bitmap after
 * compressing, after which the caller must not draw or read it.
 */
package com.ixtalix.photo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] bitmapToPngBytes(Bitmap bitmap,
                                          boolean isRecyclePhotoBitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (isRecyclePhotoBitmap) {
            bitmap.recycle();
        }
        byte[] imageBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBytes;
    }
}
