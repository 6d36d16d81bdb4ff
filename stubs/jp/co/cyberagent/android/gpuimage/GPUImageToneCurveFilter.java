/*
 * Part of the GPUImage stand-in (see GPUImage.java): maps each channel through the composite
 * curve and then its own, read from a Photoshop .acv file; the points are joined by straight lines.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    /** Composite, red, green and blue, each a table of 256 values. */
    private final int[][] mCurves = {line(), line(), line(), line()};

    /**
     * The .acv layout, big-endian 16-bit: version, number of curves, then for each curve its
     * number of points and its points as (output, input) pairs in 0..255.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort();
            int curves = in.readShort();
            for (int c = 0; c < curves; c++) {
                int count = in.readShort();
                int[] outputs = new int[count];
                int[] inputs = new int[count];
                for (int p = 0; p < count; p++) {
                    outputs[p] = in.readShort();
                    inputs[p] = in.readShort();
                }
                if (c < mCurves.length) {
                    mCurves[c] = table(inputs, outputs);
                }
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    Bitmap apply(Bitmap image) {
        return mapPixels(image, new PixelMap() {
            @Override
            public int map(int color, int x, int y) {
                return Color.argb(Color.alpha(color),
                        mCurves[1][mCurves[0][Color.red(color)]],
                        mCurves[2][mCurves[0][Color.green(color)]],
                        mCurves[3][mCurves[0][Color.blue(color)]]);
            }
        });
    }

    private static int[] line() {
        return table(new int[]{0, 255}, new int[]{0, 255});
    }

    /** The values between the points, in order of input, on straight lines; flat beyond the ends. */
    private static int[] table(int[] inputs, int[] outputs) {
        int[] values = new int[256];
        for (int v = 0; v < 256; v++) {
            int p = 0;
            while (p < inputs.length - 1 && inputs[p + 1] < v) {
                p++;
            }
            if (v <= inputs[0] || p == inputs.length - 1) {
                values[v] = outputs[p];
            } else {
                float t = (v - inputs[p]) / (float) (inputs[p + 1] - inputs[p]);
                values[v] = Math.round(outputs[p] + t * (outputs[p + 1] - outputs[p]));
            }
            values[v] = Math.max(0, Math.min(255, values[v]));
        }
        return values;
    }
}
