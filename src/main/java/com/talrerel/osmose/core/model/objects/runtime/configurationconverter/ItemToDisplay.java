/*
 * Names one of two things a configuration part id can point to. Each factory fills one field and
 * leaves the other null, so a reader tells a theme from a part by which field is set.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import java.io.Serializable;

/**
 * What a configuration part id names: a theme (by its matching reference) or a part to display.
 */
public final class ItemToDisplay implements Serializable {
    public final String themeMatchingReference;
    public final PartToDisplay part;

    private ItemToDisplay(final String themeMatchingReference, final PartToDisplay part) {
        this.themeMatchingReference = themeMatchingReference;
        this.part = part;
    }

    /**
     * Theme variant; part stays null.
     */
    public static ItemToDisplay from(final String themeMatchingReference) {
        return new ItemToDisplay(themeMatchingReference, null);
    }

    public static ItemToDisplay from(final PartToDisplay part) {
        return new ItemToDisplay(null, part);
    }
}
