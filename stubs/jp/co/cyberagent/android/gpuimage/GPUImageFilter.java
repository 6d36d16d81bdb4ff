/*
 * Stand-in for GPUImage's base filter (see GPUImage.java): it passes the image through. Each
 * filter of this package gives its result as a new bitmap from apply.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    Bitmap apply(Bitmap image) {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Runs map over every pixel of a copy of the image. */
    static Bitmap mapPixels(Bitmap image, PixelMap map) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = map.map(pixels[i], i % width, i / width);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    interface PixelMap {
        int map(int color, int x, int y);
    }
}
