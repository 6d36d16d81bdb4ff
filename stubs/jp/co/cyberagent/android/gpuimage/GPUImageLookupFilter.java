/*
 * Part of the GPUImage stand-in (see GPUImage.java): each colour looked up in a table of 8x8
 * squares; blue picks the square, red runs across it and green down it (64 steps each at 512x512).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    Bitmap apply(Bitmap image) {
        final int size = mBitmap.getWidth();
        final int square = size / 8;
        final int[] table = pixels(mBitmap);
        return mapPixels(image, new PixelMap() {
            @Override
            public int map(int color, int x, int y) {
                int blue = Math.round(Color.blue(color) * 63 / 255f);
                int column = blue % 8 * square + step(Color.red(color), square);
                int row = blue / 8 * square + step(Color.green(color), square);
                return (color & 0xFF000000) | (table[row * size + column] & 0x00FFFFFF);
            }
        });
    }

    private static int step(int channel, int square) {
        return Math.round(channel * 63 / 255f) * square / 64;
    }
}
