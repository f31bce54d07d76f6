/*
 * Blurs a bitmap with three box blurs, each done horizontally and then vertically, which
 * approximates a Gaussian blur. The source is not changed; the result is a new ARGB_8888 bitmap.
 */
package com.bralatro.wmydn.utils;

import android.graphics.Bitmap;

/**
 * 纯 Java 模糊：水平、竖直各做三遍盒式模糊，近似高斯模糊。返回新的 ARGB_8888 位图。
 */
public class BitmapBlur {

    private BitmapBlur() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each horizontal pass writes to buffer and the vertical pass writes back to pixels, so
        // after the loop the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns; edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // A radius of 0 gives a window of 1, which copies each pixel unchanged.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // This seeds the running sums for position 0. Positions before the start are clamped
            // to the first pixel. With a radius of 1, the sum is in[0] + in[0] + in[1].
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // This slides the window one step. For radius 1 at i=0, the pixel leaving is
                // in[clamp(-1)] = in[0] and the one entering is in[2], so the sum for i=1 becomes
                // in[0] + in[1] + in[2].
                int leaving = in[index(line, clamp(i - radius, length), w, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // In a vertical pass, line is the column and i is the row.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
