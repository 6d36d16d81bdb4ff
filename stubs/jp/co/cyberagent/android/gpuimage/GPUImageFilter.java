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
        int[] pixels = pixels(image);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = map.map(pixels[i], i % width, i / width);
        }
        return bitmap(pixels, width, image.getHeight());
    }

    /** The image's colours, row by row. */
    static int[] pixels(Bitmap image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    /** A new mutable bitmap of those colours. */
    static Bitmap bitmap(int[] pixels, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    interface PixelMap {
        int map(int color, int x, int y);
    }
}
