/*
 * Part of the GPUImage stand-in (see GPUImage.java): the filters that take a second picture,
 * stretched over the image, and blend each channel of the two (0..1) with blend.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {
    Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    abstract float blend(float base, float overlay);

    @Override
    Bitmap apply(Bitmap image) {
        final int width = image.getWidth();
        final int[] second = pixels(Bitmap.createScaledBitmap(mBitmap, width, image.getHeight(), true));
        return mapPixels(image, new PixelMap() {
            @Override
            public int map(int color, int x, int y) {
                int over = second[y * width + x];
                return Color.argb(Color.alpha(color),
                        channel(Color.red(color), Color.red(over)),
                        channel(Color.green(color), Color.green(over)),
                        channel(Color.blue(color), Color.blue(over)));
            }
        });
    }

    private int channel(int base, int overlay) {
        return GPUImageColorMatrixFilter.clamp(255 * blend(base / 255f, overlay / 255f));
    }
}
