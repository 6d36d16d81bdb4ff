/*
 * Part of the GPUImage stand-in (see GPUImage.java): darkens towards black from the start to the
 * end of the distance from the centre, in coordinates where the image runs from 0 to 1.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF mCenter = new PointF(0.5f, 0.5f);
    private float mStart = 0.3f;
    private float mEnd = 0.75f;

    public void setVignetteCenter(PointF center) {
        mCenter = center;
    }

    public void setVignetteStart(float start) {
        mStart = start;
    }

    public void setVignetteEnd(float end) {
        mEnd = end;
    }

    @Override
    Bitmap apply(final Bitmap image) {
        return mapPixels(image, new PixelMap() {
            @Override
            public int map(int color, int x, int y) {
                float distance = (float) Math.hypot((x + 0.5f) / image.getWidth() - mCenter.x,
                        (y + 0.5f) / image.getHeight() - mCenter.y);
                float keep = 1 - Math.max(0f, Math.min(1f, (distance - mStart) / (mEnd - mStart)));
                return Color.argb(Color.alpha(color), Math.round(Color.red(color) * keep),
                        Math.round(Color.green(color) * keep), Math.round(Color.blue(color) * keep));
            }
        });
    }
}
