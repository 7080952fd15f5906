/*
 * Approximates a Gaussian blur with a stack blur over the RGB channels and keeps each pixel's
 * alpha. The horizontal pass reads pix and writes per-channel results into res, g and b. The
 * vertical pass reads those arrays and writes back into pix, which is then set on the bitmap. Each
 * pass keeps a ring buffer of kernelSize samples and running weighted sums, so each output pixel
 * costs the same work whatever the radius.
 */
package com.allebex.tuxiaobei.app.image;

import android.graphics.Bitmap;

public class StackBlur {

    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels
    public static Bitmap stackBlur(final Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // With canReuseInBitmap the original's pixels are overwritten; otherwise a mutable copy
        // with the same config is blurred.
        if (canReuseInBitmap) {
            bitmap = original;
        } else {
            bitmap = original.copy(original.getConfig(), true);
        }
        if (radius < 1) {
            return (null);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int lastX = w - 1;
        int lastY = h - 1;
        // Window width; radius 2 gives 5 samples.
        int kernelSize = radius + radius + 1;
        int[] res = new int[w * h];
        int[] g = new int[w * h];
        int[] b = new int[w * h];
        // bitsPerDim equals radius + 1 ((5 + 1) >> 1 = 3 for radius 2) and numColors is its
        // square, 9, the total of the triangular weights 1, 2, 3, 2, 1.
        int bitsPerDim = (kernelSize + 1) >> 1;
        int numColors = bitsPerDim * bitsPerDim;
        // A lookup table divides a weighted sum by that total: for radius 2, dv[i] = i / 9, so the
        // largest sum, 255 * 9, maps back to 255.
        int[] dv = new int[numColors * 256];
        for (int i = 0; i < numColors * 256; ++i) {
            dv[i] = i / numColors;
        }
        int rinsum, ginsum, binsum, routsum, goutsum, boutsum;
        int rsum, gsum, bsum, p, yp, yi = 0, yw = 0;

        // Holds the window's kernelSize RGB samples as a ring; stackPointer marks the centre slot.
        int[][] stack = new int[kernelSize][3];
        int stackPointer;
        int stackStart;
        int[] stackIn;
        int[] stackOut;
        int rbs;
        int r1 = radius + 1;

        // Index of the sample entering the window, clamped to the edge; it is filled on the first
        // row (or column) and reused for the rest.
        int[] dstOffCache = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            // Starting window for row y: offsets left of the edge clamp to 0, so the first pixel
            // repeats there.
            for (int kernelDim = -radius; kernelDim <= radius; ++kernelDim) {
                int offset = Math.min(lastX, Math.max(kernelDim, 0)) + yi;
                stackIn = stack[kernelDim + radius];
                p = pix[offset];
                stackIn[0] = (p & 0x00ff0000) >> 16;
                stackIn[1] = (p & 0x0000ff00) >> 8;
                stackIn[2] = p & 0x000000ff;

                // The weight rises to r1 at the centre and falls to 1 at the ends; samples right
                // of centre go to the in-sums, the centre and those left of it to the out-sums.
                rbs = r1 - Math.abs(kernelDim);
                rsum += stackIn[0] * rbs;
                gsum += stackIn[1] * rbs;
                bsum += stackIn[2] * rbs;
                if (kernelDim > 0) {
                    rinsum += stackIn[0];
                    ginsum += stackIn[1];
                    binsum += stackIn[2];
                } else {
                    routsum += stackIn[0];
                    goutsum += stackIn[1];
                    boutsum += stackIn[2];
                }
            }
            stackPointer = radius;

            for (int x = 0; x < w; x++) {

                // Stores the current window's average, then slides the window one pixel right.
                res[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Subtracting the whole out-sum lowers every left-side weight by one.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // stackStart is the oldest slot, radius behind the centre; adding kernelSize keeps
                // the modulo operand positive.
                stackStart = stackPointer - radius + kernelSize;
                stackOut = stack[stackStart % kernelSize];

                routsum -= stackOut[0];
                goutsum -= stackOut[1];
                boutsum -= stackOut[2];

                if (y == 0) {
                    // The entering sample is radius + 1 to the right, clamped at lastX: for w 10
                    // and radius 2, x 8 reads column 9.
                    dstOffCache[x] = Math.min(x + radius + 1, lastX);
                }

                p = pix[yw + dstOffCache[x]];

                stackOut[0] = (p & 0x00ff0000) >> 16;
                stackOut[1] = (p & 0x0000ff00) >> 8;
                stackOut[2] = p & 0x000000ff;

                // The new sample takes the oldest slot and joins the in-sum; adding the in-sum
                // then raises each right-side weight by one.
                rinsum += stackOut[0];
                ginsum += stackOut[1];
                binsum += stackOut[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // Advancing the centre moves its sample from the in-sums to the out-sums.
                stackPointer = (stackPointer + 1) % kernelSize;
                stackIn = stack[stackPointer % kernelSize];

                routsum += stackIn[0];
                goutsum += stackIn[1];
                boutsum += stackIn[2];

                rinsum -= stackIn[0];
                ginsum -= stackIn[1];
                binsum -= stackIn[2];

                ++yi;
            }
            // yw is the offset of the next row's first pixel.
            yw += w;
        }
        // The vertical pass runs per column with the same scheme on res, g and b, stepping w
        // between rows.
        for (int x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top; Math.max clamps those rows to row 0.
            yp = -radius * w;

            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                stackIn = stack[i + radius];
                stackIn[0] = res[yi];
                stackIn[1] = g[yi];
                stackIn[2] = b[yi];
                rbs = r1 - Math.abs(i);

                rsum += res[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += stackIn[0];
                    ginsum += stackIn[1];
                    binsum += stackIn[2];
                } else {
                    routsum += stackIn[0];
                    goutsum += stackIn[1];
                    boutsum += stackIn[2];
                }

                // yp stops growing at row lastY, so when the image is shorter than the window its
                // lower part repeats the last row.
                if (i < lastY) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = radius;
            for (int y = 0; y < h; y++) {

                // Keeps the pixel's alpha byte and replaces its RGB with the window averages.
                pix[yi] = 0xff000000 & pix[yi] | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackStart = stackPointer - radius + kernelSize;
                stackOut = stack[stackStart % kernelSize];

                routsum -= stackOut[0];
                goutsum -= stackOut[1];
                boutsum -= stackOut[2];

                if (x == 0) {
                    // Row of the sample entering below, clamped to lastY and multiplied by w.
                    dstOffCache[y] = Math.min(y + r1, lastY) * w;
                }
                p = x + dstOffCache[y];

                stackOut[0] = res[p];
                stackOut[1] = g[p];
                stackOut[2] = b[p];

                rinsum += stackOut[0];
                ginsum += stackOut[1];
                binsum += stackOut[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackPointer = (stackPointer + 1) % kernelSize;
                stackIn = stack[stackPointer];

                routsum += stackIn[0];
                goutsum += stackIn[1];
                boutsum += stackIn[2];

                rinsum -= stackIn[0];
                ginsum -= stackIn[1];
                binsum -= stackIn[2];

                yi += w;
            }
        }

        // Writes the blurred pixels into the returned bitmap, which is the original only when
        // canReuseInBitmap was true.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return (bitmap);
    }

}
