/*
 * Four ways of offering shade themes, using the same server strings as the accessory settings. The
 * configurable test exists both as the isConfigurable field and as isThemeConfigurable, and the
 * two agree for every constant.
 */
package com.talrerel.osmose.core.model.enums.furniture;

import java.util.Locale;

/**
 * How shade themes are offered for a dressing.
 */
public enum ShadeConfig {
    NO_CONFIG("no_config"),
    ZERO_OR_ONE_THEME("zero_or_one_theme"),
    ONE_THEME_WITH_PRICE("one_theme_with_price"),
    MULTIPLE_THEME("multiple_theme");

    public final String serverValue;
    /** False only for NO_CONFIG: the themes can be chosen. */
    public final boolean isConfigurable;

    ShadeConfig(final String serverValue) {
        this.serverValue = serverValue;
        // Computed from the string, so only a constant whose server value is "no_config" is
        // non-configurable.
        this.isConfigurable = !"no_config".equals(serverValue);
    }

    public String serverValue() {
        return serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /** True when the dressing offers a shade theme to choose, whatever its price. */
    public boolean isThemeConfigurable() {
        // Compares the constant itself rather than reading the field. Both give false for
        // NO_CONFIG alone.
        return this != NO_CONFIG;
    }

    /**
     * Throws on a value that matches no constant.
     */
    public static ShadeConfig fromValue(final String value) {
        for (final ShadeConfig item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized ShadeConfig : " + value);
    }

    /**
     * Null or unknown values give NO_CONFIG.
     */
    public static ShadeConfig safeFromValue(final String value) {
        // Unknown or null values fall back to NO_CONFIG, so they read as non-configurable.
        // Example: "One_Theme_With_Price" gives ONE_THEME_WITH_PRICE.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final ShadeConfig item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return NO_CONFIG;
    }
}
