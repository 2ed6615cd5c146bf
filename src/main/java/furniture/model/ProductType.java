package furniture.model;

import java.util.Locale;
import java.util.Objects;

/**
 * Each constant carries its server code and flooring, foot adjustment and layout flags. Every
 * flooring type except CARPET also needs a layout.
 */
public enum ProductType {
    /** Default value for when model do not define anything. */
    DEFAULT("", false, false, false),
    ARMCHAIR("armchair", false, false, false),
    ARMREST("armrest", false, false, false),
    CARPET("carpet", true, false, false),
    CHAIR("chair", false, false, false),
    FOOT("foot", false, true, false),
    PARQUET("parquet", true, false, true),
    /**
     * The server code is "rolls" even though the constant name differs, so lookups must use the
     * code.
     */
    ROOLS("rolls", true, false, true),
    SEAT("seat", false, false, false),
    SOFA("sofa", false, false, false),
    TABLE("table", false, false, false),
    TILES("tiles", true, false, true);

    /**
     * Matches the code exactly and is case sensitive; null matches nothing and throws.
     */
    public static ProductType fromValue(final String val) {
        for (ProductType t : values()) {
            if (Objects.equals(t.serverValue, val)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unrecognized product type : " + val);
    }

    /**
     * Lowercases first, so "TABLE" yields TABLE; unknown or null input yields DEFAULT instead of
     * throwing.
     */
    public static ProductType safeFromValue(String val) {
        if (val != null) {
            // Locale.ENGLISH keeps lowercasing independent of the device locale.
            val = val.toLowerCase(Locale.ENGLISH);
        }
        try {
            return fromValue(val);
        } catch (IllegalArgumentException e) {
            return DEFAULT;
        }
    }

    private ProductType(String v, boolean isFlooring, boolean needFootAdjustments, boolean needFlootingLayout) {
        this.serverValue = v;
        this.isFlooring = isFlooring;
        this.needFootAdjustments = needFootAdjustments;
        this.needsLayoutGeneration = needFlootingLayout;
    }

    /** Server internal code. */
    public final String serverValue;
    /** Whether this product type is a flooring. */
    public final boolean isFlooring;
    /** Whether this product type needs foot adjustments. */
    public final boolean needFootAdjustments;
    /** Whether this product type needs a layout to be generated. */
    public final boolean needsLayoutGeneration;

}
