/*
 * Implements BaseThemeLinks as an immutable row: the constructor fixes every value and the getters
 * return it unchanged, apart from the categories, which are always an empty list. The row also has
 * its own id, which the interface does not declare.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.util.Collections;
import java.util.List;

/**
 * A row of assembly_theme_links joined to its accessory: the theme, the assembly location it
 * targets and the accessory it offers, with whether the accessory has an incremental anchor, its
 * reference and its family. Accessories carry no categories here.
 */
public class AssemblyThemeLink implements BaseThemeLinks {
    private final long id;
    private final long themeId;
    private final long targetId;
    private final long itemId;
    private final boolean hasIncrementalAnchorId;
    private final String itemReference;
    private final String itemFamily;

    /**
     * Arguments map one to one onto the fields, and nothing here checks the strings.
     */
    public AssemblyThemeLink(final long id, final long themeId, final long targetId, final long itemId,
                             final boolean hasIncrementalAnchorId, final String itemReference,
                             final String itemFamily) {
        this.id = id;
        this.themeId = themeId;
        this.targetId = targetId;
        this.itemId = itemId;
        this.hasIncrementalAnchorId = hasIncrementalAnchorId;
        this.itemReference = itemReference;
        this.itemFamily = itemFamily;
    }

    public long id() {
        return id;
    }

    @Override
    public long themeId() {
        return themeId;
    }

    @Override
    public long targetId() {
        return targetId;
    }

    @Override
    public long itemId() {
        return itemId;
    }

    @Override
    public String itemReference() {
        return itemReference;
    }

    @Override
    public List<String> itemCategories() {
        // Collections.emptyList is immutable, so callers must not add to the result.
        return Collections.emptyList();
    }

    @Override
    public String itemFamily() {
        return itemFamily;
    }

    @Override
    public boolean hasIncrementalAnchorId() {
        return hasIncrementalAnchorId;
    }
}
