/*
 * Part of the GPUImage stand-in (see GPUImage.java): adds the brightness to each channel, 0 by
 * default (1 adds full white).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageColorMatrixFilter {
    private float mBrightness = 0f;

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    @Override
    float[] getMatrix() {
        return matrix(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, mBrightness * 255);
    }
}
