/*
 * Converts dp lengths to whole pixels for the current display.
 */
package com.ixsadex.base.util;

import android.content.Context;

/**
 * 屏幕密度工具类
 */
public class DensityUtils {

    /**
     * dp转px，四舍五入取整
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 2dp at density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dp * density + 0.5f);
    }
}
