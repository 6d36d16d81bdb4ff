/*
 * Part of the GPUImage stand-in (see GPUImage.java): scales each channel around mid-grey; 1 keeps
 * the image.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageColorMatrixFilter {
    private float mContrast = 1f;

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    @Override
    float[] getMatrix() {
        float c = mContrast;
        return matrix(new float[]{c, 0, 0, 0, c, 0, 0, 0, c}, (1 - c) * 127.5f);
    }
}
