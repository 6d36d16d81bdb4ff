/*
 * Part of the GPUImage stand-in (see GPUImage.java): the sepia tone mixed into the image by the
 * intensity (0 keeps it, 1 is full sepia).
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageColorMatrixFilter {
    private static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f,
            0.349f, 0.686f, 0.168f,
            0.272f, 0.534f, 0.131f};
    private float mIntensity = 1f;

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }

    @Override
    float[] getMatrix() {
        float[] mixed = new float[9];
        for (int i = 0; i < 9; i++) {
            mixed[i] = mIntensity * SEPIA[i] + (1 - mIntensity) * (i % 4 == 0 ? 1 : 0);
        }
        return matrix(mixed, 0);
    }
}
