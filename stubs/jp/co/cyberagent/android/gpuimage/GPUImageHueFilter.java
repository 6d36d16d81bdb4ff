/*
 * Part of the GPUImage stand-in (see GPUImage.java): turns each colour by the hue in degrees
 * around the colour wheel, keeping its luminance.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageColorMatrixFilter {
    private float mHue = 0f;

    public void setHue(float hue) {
        mHue = hue;
    }

    @Override
    float[] getMatrix() {
        float cos = (float) Math.cos(Math.toRadians(mHue));
        float sin = (float) Math.sin(Math.toRadians(mHue));
        return matrix(new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f}, 0);
    }
}
