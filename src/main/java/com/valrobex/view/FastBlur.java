/*
 * Reads every pixel into an int array and averages each channel over a window, first along every
 * row and then along every column of that result, before writing the array back. blurPass does
 * both passes, and only its stride arguments differ.
 */
package com.valrobex.view;

import android.graphics.Bitmap;

/**
 * 高斯虚化 (approximated): a box blur run horizontally, then vertically, over the pixels.
 */
public class FastBlur {

    /**
     * Blurs each pixel with its neighbours up to radius away. With canReuseInBitmap the given
     * bitmap is blurred in place, otherwise a mutable copy is.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // A copy is made when reuse is not allowed or the bitmap is immutable, because setPixels
        // needs a mutable bitmap.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius under 1 returns the bitmap unchanged, which may be the fresh copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The row pass writes into tmp and the column pass writes back into pix, so neither pass
        // reads pixels it has already changed.
        blurPass(pix, tmp, w, h, radius, 1, w);   // rows
        blurPass(tmp, pix, h, w, radius, w, 1);   // columns
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages along lines of len pixels, step apart; lines start lineStep apart. */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the edges, so n varies: with radius 2, pixel 0 averages
                // pixels 0 to 2 (n = 3), while an inner pixel averages five.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make an
                    // opaque pixel's alpha negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
