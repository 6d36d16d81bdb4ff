/*
 * Part of the GPUImage stand-in (see GPUImage.java): multiplies each channel by its factor, 1 by
 * default.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageColorMatrixFilter {
    private float mRed = 1f;
    private float mGreen = 1f;

    public void setRed(float red) {
        mRed = red;
    }

    public void setGreen(float green) {
        mGreen = green;
    }

    @Override
    float[] getMatrix() {
        return matrix(new float[]{mRed, 0, 0, 0, mGreen, 0, 0, 0, 1}, 0);
    }
}
