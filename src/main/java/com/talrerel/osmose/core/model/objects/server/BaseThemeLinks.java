/*
 * Declares the read-only view of a theme link that theme code works with; AssemblyThemeLink is one
 * implementation and always answers itemCategories with an empty list.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;
import java.util.List;

/**
 * A link of a theme (dressing or assembly theme) to one of its items on one target: which item
 * (id, reference, categories, family) is put on which target (zone or assembly location).
 */
public interface BaseThemeLinks extends Serializable {
    long themeId();

    long targetId();

    long itemId();

    String itemReference();

    List<String> itemCategories();

    String itemFamily();

    boolean hasIncrementalAnchorId();
}
