/*
 * Part of the GPUImage stand-in (see GPUImage.java): the second picture drawn over the image at
 * the mix's opacity.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAlphaBlendFilter extends GPUImageTwoInputFilter {
    private float mMix = 0.5f;

    public void setMix(float mix) {
        mMix = mix;
    }

    @Override
    float blend(float base, float overlay) {
        return base + (overlay - base) * mMix;
    }
}
