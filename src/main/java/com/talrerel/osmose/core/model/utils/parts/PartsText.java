/*
 * Static text formatting for part recaps.
 */
package com.talrerel.osmose.core.model.utils.parts;

import java.util.Locale;

/**
 * Texts of parts shown in recaps.
 */
public final class PartsText {
    private PartsText() {
    }

    /**
     * A shade rotation in whole degrees, such as "90°".
     */
    public static String shadeRotationAsText(final float rotation) {
        // Math.round rounds halves up, so 89.5 gives "90°" and -0.5 gives "0°". Locale.ENGLISH
        // keeps the digits Latin.
        return String.format(Locale.ENGLISH, "%d°", Math.round(rotation));
    }
}
