/*
 * Part of the GPUImage stand-in (see GPUImage.java): the colour filters, each a 4x5 ColorMatrix
 * on 0..255 channel values.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

abstract class GPUImageColorMatrixFilter extends GPUImageFilter {

    /** The filter's matrix, in the layout of android.graphics.ColorMatrix. */
    abstract float[] getMatrix();

    @Override
    Bitmap apply(Bitmap image) {
        final float[] m = getMatrix();
        return mapPixels(image, new PixelMap() {
            @Override
            public int map(int color, int x, int y) {
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int a = Color.alpha(color);
                return Color.argb(
                        clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                        clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                        clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                        clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
            }
        });
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /** The 3x3 colour part placed in a matrix that keeps alpha, with the same offset on each channel. */
    static float[] matrix(float[] rgb, float offset) {
        return new float[]{
                rgb[0], rgb[1], rgb[2], 0, offset,
                rgb[3], rgb[4], rgb[5], 0, offset,
                rgb[6], rgb[7], rgb[8], 0, offset,
                0, 0, 0, 1, 0};
    }
}
