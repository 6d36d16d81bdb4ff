/*
 * Part of the GPUImage stand-in (see GPUImage.java): soft light blend, a gentle overlay.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float overlay) {
        return base * base + 2 * overlay * base * (1 - base);
    }
}
