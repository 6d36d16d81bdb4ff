/*
 * Part of the GPUImage stand-in (see GPUImage.java): smoothing that keeps edges. Neighbours within
 * 4 pixels are weighted by how close their colour is; the factor sets how close counts (at 6,
 * colours a sixth of the colour range apart no longer count).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageBilateralFilter extends GPUImageFilter {
    private float mDistanceNormalizationFactor = 8f;

    public void setDistanceNormalizationFactor(float factor) {
        mDistanceNormalizationFactor = factor;
    }

    @Override
    Bitmap apply(Bitmap image) {
        return GPUImageGaussianBlurFilter.smooth(image, 4, mDistanceNormalizationFactor);
    }
}
