/*
 * Validates target override type strings against a fixed set holding accessory and furniture, and
 * returns the same string instead of an enum value.
 */
package com.talrerel.osmose.core.model.enums;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class TargetOverrideType {
    public static final String ACCESSORY = "accessory";
    public static final String FURNITURE = "furniture";
    private static final Set<String> VALUES;

    static {
        final HashSet<String> values = Sets.newHashSetWithExpectedSize(2);
        Collections.addAll(values, ACCESSORY, FURNITURE);
        VALUES = values;
    }

    private TargetOverrideType() {
        //no instance
    }

    /**
     * The membership test is case-sensitive; null or unknown input throws
     * IllegalArgumentException.
     */
    public static String fromValue(final String value) {
        if (!VALUES.contains(value)) {
            throw new IllegalArgumentException("Unrecognized target override type : " + value);
        }
        return value;
    }

    /**
     * Lowercasing lets "Furniture" pass, but null still throws, because it maps to the empty
     * string, which is not in the set.
     */
    public static String safeFromValue(final String value) {
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        return fromValue(safeValue);
    }
}
