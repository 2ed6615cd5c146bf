/*
 * Fixes coefficient bounds as BigDecimal constants: 0 for MIN and 100 for MAX.
 */
package app.launch;

import java.math.BigDecimal;

import checks.Checks;

/**
 * Price constants; MIN_COEFFICIENT is the BigDecimal singleton.
 */
public abstract class PriceConstants {
    public static final BigDecimal MAX_COEFFICIENT;
    public static final BigDecimal MIN_COEFFICIENT;

    static {
        BigDecimal bigDecimal = BigDecimal.ZERO;
        // BigDecimal.ZERO is never null, so this check cannot fail.
        Checks.checkNotNull(bigDecimal);
        MIN_COEFFICIENT = bigDecimal;
        MAX_COEFFICIENT = new BigDecimal(100);
    }
}
