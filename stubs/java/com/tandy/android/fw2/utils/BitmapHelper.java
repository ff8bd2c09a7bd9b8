/*
 * Stand-in for com.tandy.android.fw2.utils.BitmapHelper: decode, scale and save bitmaps.
 */
package com.tandy.android.fw2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** Returns null when data is not an image. */
    public static Bitmap decode(byte[] data, BitmapFactory.Options options) {
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the bitmap to path in the given format at full quality; false when there is no bitmap. */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            return bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
    }
}
