/*
 * Decodes an image at a reduced size: getImageSize reads only the header for width and height, and
 * decodeFile picks a power-of-two sample size from them.
 */
package com.baidu.homework.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Reads the size of image files and decodes them scaled down to a size.
 */
public class ImageUtils {
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /** Decodes the file, halving its size while it stays at least width × height. */
    public static Bitmap decodeFile(File file, int width, int height) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        Point size = getImageSize(file.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the next halving still covers the wanted size: 4000×3000 asked for at
        // 1000×700 goes 1→2→4 and stops, since 4000/8 = 500 < 1000, so it decodes at 1000×750.
        while (size.x / (options.inSampleSize * 2) >= width && size.y / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
