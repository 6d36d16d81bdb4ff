/*
 * Stand-in for GPUImage's filter group (see GPUImage.java): its filters run in the order added.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters = new ArrayList<GPUImageFilter>();

    public void addFilter(GPUImageFilter filter) {
        mFilters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap image) {
        if (mFilters.isEmpty()) {
            return super.apply(image);
        }
        Bitmap result = image;
        for (GPUImageFilter filter : mFilters) {
            result = filter.apply(result);
        }
        return result;
    }
}
