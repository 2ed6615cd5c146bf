package app.launch;

import java.math.BigDecimal;

import checks.Checks;

/**
 * Price constants; ZERO is the BigDecimal singleton.
 */
public abstract class PriceConstants {
    public static final BigDecimal HUNDRED;
    public static final BigDecimal ZERO;

    static {
        BigDecimal bigDecimal = BigDecimal.ZERO;
        Checks.checkNotNull(bigDecimal);
        ZERO = bigDecimal;
        HUNDRED = new BigDecimal(100);
    }
}
