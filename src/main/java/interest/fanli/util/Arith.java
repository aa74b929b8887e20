/*
 * Adding through BigDecimal built from Double.toString makes add(0.1, 0.2) return 0.3 rather than
 * 0.30000000000000004.
 */
package interest.fanli.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles.
 */
public class Arith {

    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
}
