/*
 * Part of the GPUImage stand-in (see GPUImage.java): screen blend, which only lightens.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    @Override
    float blend(float base, float overlay) {
        return 1 - (1 - base) * (1 - overlay);
    }
}
