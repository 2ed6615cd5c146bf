/*
 * Four ways of offering accessory themes, each tied to a server string, with isConfigurable
 * derived once per constant in the constructor. safeFromValue falls back to NO_CONFIG, so an
 * unreadable setting is treated as non-configurable.
 */
package com.talrerel.osmose.core.model.enums.furniture;

import java.util.Locale;

/**
 * How accessory themes are offered for an assembly.
 */
public enum AccessoryConfig {
    NO_CONFIG("no_config"),
    ZERO_OR_ONE_THEME("zero_or_one_theme"),
    ONE_THEME_WITH_PRICE("one_theme_with_price"),
    MULTIPLE_THEME("multiple_theme");

    public final String serverValue;
    /** False only for NO_CONFIG: the themes can be chosen. */
    public final boolean isConfigurable;

    AccessoryConfig(final String serverValue) {
        this.serverValue = serverValue;
        // The flag comes from the string, not the constant. Any new constant whose server value is
        // not "no_config" becomes configurable.
        this.isConfigurable = !"no_config".equals(serverValue);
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
    public static AccessoryConfig fromValue(final String value) {
        // Case is ignored here. Null never matches and throws.
        for (final AccessoryConfig item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized AccessoryConfig : " + value);
    }

    /**
     * Null or unknown values give NO_CONFIG.
     */
    public static AccessoryConfig safeFromValue(final String value) {
        // Example: "MULTIPLE_THEME" lowercases to "multiple_theme" and returns MULTIPLE_THEME.
        // Null becomes "" and gives NO_CONFIG.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final AccessoryConfig item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return NO_CONFIG;
    }
}
