/*
 * Part of the GPUImage stand-in (see GPUImage.java): overlay blend, darker parts of the image
 * multiplied and lighter parts screened by the second picture.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float overlay) {
        return base < 0.5f ? 2 * base * overlay : 1 - 2 * (1 - base) * (1 - overlay);
    }
}
