package com.calbetor.photoeffect;

import android.util.DisplayMetrics;
import android.util.TypedValue;

//Các hàm tính toán kích thước
public class CalculUtil {
    /**
     * Truncates rather than rounds: 3 dp at density 1.5 gives 4 px.
     */
    public static int toPixels(int dp, DisplayMetrics metrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
