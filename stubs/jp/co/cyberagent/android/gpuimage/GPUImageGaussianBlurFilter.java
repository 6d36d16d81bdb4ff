/*
 * Part of the GPUImage stand-in (see GPUImage.java): a Gaussian blur whose reach grows with the
 * blur size (4 pixels a unit), none at 0. Run as two passes, across and then down.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float mBlurSize = 1f;

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }

    @Override
    Bitmap apply(Bitmap image) {
        int radius = Math.round(mBlurSize * 4);
        if (radius <= 0) {
            return super.apply(image);
        }
        return smooth(image, radius, 0f);
    }

    /**
     * Each pixel becomes the weighted mean of those within radius, across and then down, weighted
     * by a Gaussian of their distance. With a colour factor above 0, each weight is also cut by
     * (colour distance x factor), to nothing for colours that far apart, so edges stay.
     */
    static Bitmap smooth(Bitmap image, int radius, float colourFactor) {
        int width = image.getWidth();
        int height = image.getHeight();
        float[] weights = new float[2 * radius + 1];
        float sigma = Math.max(radius / 2f, 0.5f);
        for (int k = -radius; k <= radius; k++) {
            weights[k + radius] = (float) Math.exp(-k * k / (2 * sigma * sigma));
        }
        int[] across = pass(pixels(image), width, height, 1, 0, weights, colourFactor);
        return bitmap(pass(across, width, height, 0, 1, weights, colourFactor), width, height);
    }

    private static int[] pass(int[] source, int width, int height, int dx, int dy, float[] weights, float colourFactor) {
        int radius = weights.length / 2;
        int[] result = new int[source.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int centre = source[y * width + x];
                float a = 0, r = 0, g = 0, b = 0, total = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = Math.max(0, Math.min(width - 1, x + k * dx));
                    int sy = Math.max(0, Math.min(height - 1, y + k * dy));
                    int c = source[sy * width + sx];
                    float weight = weights[k + radius];
                    if (colourFactor > 0) {
                        float distance = (float) Math.sqrt(square(Color.red(c) - Color.red(centre))
                                + square(Color.green(c) - Color.green(centre))
                                + square(Color.blue(c) - Color.blue(centre))) / 255f;
                        weight *= Math.max(0f, 1 - distance * colourFactor);
                    }
                    a += weight * Color.alpha(c);
                    r += weight * Color.red(c);
                    g += weight * Color.green(c);
                    b += weight * Color.blue(c);
                    total += weight;
                }
                result[y * width + x] = Color.argb(Math.round(a / total), Math.round(r / total),
                        Math.round(g / total), Math.round(b / total));
            }
        }
        return result;
    }

    private static float square(float value) {
        return value * value;
    }
}
