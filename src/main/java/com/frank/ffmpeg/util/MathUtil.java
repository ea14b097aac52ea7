package com.frank.ffmpeg.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /**
     * Divides v1 by v2 to ten decimals, e.g. 12600 / 1000 = 12.6. A zero divisor is refused.
     */
    public static double divide(double v1, double v2) throws IllegalAccessException {
        if (v2 == 0) {
            throw new IllegalAccessException("divisor must not be zero");
        }
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
