/*
 * Part of the GPUImage stand-in (see GPUImage.java): 0 gives grey, 1 keeps the colours, more
 * strengthens them.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSaturationFilter extends GPUImageColorMatrixFilter {
    private float mSaturation = 1f;

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    @Override
    float[] getMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(mSaturation);
        return matrix.getArray();
    }
}
