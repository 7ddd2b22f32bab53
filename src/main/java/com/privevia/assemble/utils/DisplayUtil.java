/*
 * Converts dp to whole pixels at the system density, rounding to nearest: 10dp at density 2.75
 * gives 28.
 */
package com.privevia.assemble.utils;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
