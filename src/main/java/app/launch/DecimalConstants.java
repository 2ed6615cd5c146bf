/*
 * Holds fixed BigDecimal bounds, paired by name as MIN and MAX. DCUTOFF runs from 0.01 to 500 for
 * rotation and from 0.001 to 500 for translation. FCUTOFF runs from 0.001 to 10 and BETA from 0 to
 * 100 for both.
 */
package app.launch;

import java.math.BigDecimal;

public abstract class DecimalConstants {
    /**
     * Because it is built from a double, this value holds that double's exact binary expansion
     * rather than exactly 0.01. This matters for equals and compareTo, and the 0.001 constants
     * below behave the same way.
     */
    public static final BigDecimal ROTATION_DCUTOFF_MIN = new BigDecimal(0.01d);
    public static final BigDecimal ROTATION_DCUTOFF_MAX = new BigDecimal(500);
    public static final BigDecimal TRANSLATION_DCUTOFF_MAX = new BigDecimal(500);

    public static final BigDecimal ROTATION_BETA_MAX = new BigDecimal(100);
    public static final BigDecimal TRANSLATION_BETA_MAX = new BigDecimal(100);

    public static final BigDecimal ROTATION_FCUTOFF_MIN;
    public static final BigDecimal TRANSLATION_FCUTOFF_MIN;
    public static final BigDecimal TRANSLATION_DCUTOFF_MIN;
    public static final BigDecimal TRANSLATION_FCUTOFF_MAX;
    public static final BigDecimal ROTATION_FCUTOFF_MAX;
    public static final BigDecimal TRANSLATION_BETA_MIN;
    public static final BigDecimal ROTATION_BETA_MIN;

    static {
        ROTATION_FCUTOFF_MIN = new BigDecimal(0.001d);
        TRANSLATION_BETA_MIN = BigDecimal.ZERO;
        TRANSLATION_FCUTOFF_MIN = new BigDecimal(0.001d);
        TRANSLATION_DCUTOFF_MIN = new BigDecimal(0.001d);
        TRANSLATION_FCUTOFF_MAX = BigDecimal.TEN;
        ROTATION_BETA_MIN = BigDecimal.ZERO;
        ROTATION_FCUTOFF_MAX = BigDecimal.TEN;
    }
}
