package app.launch;

import java.math.BigDecimal;

/**
 * Shared BigDecimal constants; the 0.001 and 0.01 values are built from doubles, so they hold the
 * double's exact binary value, not the decimal literal.
 */
public abstract class DecimalConstants {
    public static final BigDecimal CENT = new BigDecimal(0.01d);
    public static final BigDecimal FIVE_HUNDRED = new BigDecimal(500);
    public static final BigDecimal FIVE_HUNDRED_UNITS = new BigDecimal(500);

    public static final BigDecimal HUNDRED = new BigDecimal(100);
    public static final BigDecimal HUNDRED_UNITS = new BigDecimal(100);

    public static final BigDecimal MINIMUM_STEP;
    public static final BigDecimal MINIMUM_STEP_ALT;
    public static final BigDecimal MINIMUM_STEP_UNITS;
    public static final BigDecimal TEN_UNITS;
    public static final BigDecimal TEN_VALUE;
    public static final BigDecimal ZERO_UNITS;
    public static final BigDecimal ZERO_VALUE;

    static {
        MINIMUM_STEP = new BigDecimal(0.001d);
        // ZERO and TEN reuse the BigDecimal singletons, so equal-reference checks hold among these
        // fields.
        ZERO_UNITS = BigDecimal.ZERO;
        MINIMUM_STEP_ALT = new BigDecimal(0.001d);
        MINIMUM_STEP_UNITS = new BigDecimal(0.001d);
        TEN_UNITS = BigDecimal.TEN;
        ZERO_VALUE = BigDecimal.ZERO;
        TEN_VALUE = BigDecimal.TEN;
    }
}
