/*
 * Tax display modes with their server strings. They can be read from a string, strictly or
 * leniently, or from a boolean. The lenient fallback equals DEFAULT_TAX_MODE, WITH_TAX.
 */
package com.talrerel.osmose.core.model.enums.prices;

import java.util.Locale;

/**
 * Whether displayed prices include taxes.
 */
public enum TaxMode {
    WITH_TAX("with_tax"),
    WITHOUT_TAX("without_tax");

    /**
     * The same instance as WITH_TAX and as the safeFromValue fallback. Changing one without the
     * other makes them disagree.
     */
    public static final TaxMode DEFAULT_TAX_MODE = WITH_TAX;

    public final String serverValue;

    TaxMode(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /**
     * Throws on a value that matches no constant.
     */
    public static TaxMode fromValue(final String value) {
        for (final TaxMode item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized TaxMode : " + value);
    }

    /**
     * True (stored with taxes) gives WITH_TAX.
     */
    public static TaxMode fromValue(final boolean withTaxes) {
        // False gives WITHOUT_TAX. There is no null case, since the parameter is primitive.
        return withTaxes ? WITH_TAX : WITHOUT_TAX;
    }

    /**
     * Null or unknown values give WITH_TAX.
     */
    public static TaxMode safeFromValue(final String value) {
        // Example: "WITHOUT_TAX" lowercases and gives WITHOUT_TAX; null or "" give WITH_TAX.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final TaxMode item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return WITH_TAX;
    }
}
