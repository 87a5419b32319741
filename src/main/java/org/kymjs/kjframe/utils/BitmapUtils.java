/*
 * Prepares a photo for upload in two decodes. The first reads only the size, the second decodes at
 * a power-of-two sample size chosen from it, and the result is saved as a JPEG temp file.
 */
package org.kymjs.kjframe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrator.lib.core.custom.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class BitmapUtils {
    /** Longest side of the copy made for upload. */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes a scaled-down JPEG copy of the image at path into the app's cache dir and returns
     * it, for upload. Throws when the image cannot be read or the copy cannot be written.
     */
    public static File gengrBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A 4000x3000 image tests 4000, then 2000, then 1000, so sampleSize ends at 4, and 1281 px
        // halves to about 640. For an unreadable file outWidth is -1, so the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a file it cannot decode.
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        File file = File.createTempFile("upload_", ".jpg", CustomApplication.context.getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            // Recycled right after compressing, freeing the pixels even if compress throws. The
            // temp file is the caller's to delete.
            bitmap.recycle();
        }
        return file;
    }
}
