/*
 * Divides two ints to two decimals, rounding half-up: 1/3 gives 0.33 and 2/3 gives 0.67.
 */
package com.privevia.assemble.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /** a / b，四舍五入保留两位小数 */
    public static double divide(int a, int b) {
        // A b of zero throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
