/*
 * Blurs a bitmap by copying its pixels into an int array, running box-blur passes through a second
 * scratch array and writing the result back, and writes bitmaps to files through Bitmap.compress.
 */
package com.obvadex.framework.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap blur and saving.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Box blur (one horizontal and one vertical pass, run twice for a softer result) over the
     * ARGB pixels. Blurs src itself when canReuseInBitmap and src is mutable, else a copy.
     */
    public static Bitmap fastBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
        if (src == null) {
            return null;
        }
        // Bitmap.copy may return null, which the next check hands straight back to the caller.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two arrays of w * h ints; a 1000 x 1000 bitmap needs about 4 MB for each.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            // Each pair goes from pixels to temp and back again, so the finished values end in
            // pixels, which setPixels reads.
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One 1-D pass with a running sum over a window of 2 * radius + 1, edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sum for output 0; clamped indexes count the first pixel radius + 1 times
            // at the edge.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, len) * step];
                // The unsigned shift keeps alpha in 0..255 without sign extension.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Writes the window average (integer division truncates), then slides the window:
                // it adds the pixel entering at i + radius + 1 and drops the one leaving at i -
                // radius. With radius 1 and a channel row 0, 30, 60 the sums are 30, 90 and 150,
                // giving 10, 30 and 50.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[start + clamp(i + radius + 1, len) * step];
                int sub = in[start + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    /** Compresses the bitmap into path (quality 100), creating parent folders; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null format falls back to PNG, which is lossless and ignores the quality value.
            boolean ok = bitmap.compress(format == null ? Bitmap.CompressFormat.PNG : format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
