/*
 * Immutable row value behind BaseThemeLinks. The constructor stores the link, theme, target and
 * shade ids together with the shade's reference, categories and family exactly as given, and each
 * accessor returns its field unchanged.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.util.List;

/**
 * A row of theme_links joined to its shade: the theme, the zone it targets and the shade it
 * offers, with the shade's reference, categories and family.
 */
public class ThemeLink implements BaseThemeLinks {
    private final long id;
    private final long themeId;
    private final long targetId;
    private final long itemId;
    private final String itemReference;
    /**
     * Keeps the list passed in rather than a copy, so later changes the caller makes to that list
     * show through itemCategories.
     */
    private final List<String> itemCategories;
    private final String itemFamily;

    public ThemeLink(final long id, final long themeId, final long targetId, final long itemId,
                     final String itemReference, final List<String> itemCategories, final String itemFamily) {
        this.id = id;
        this.themeId = themeId;
        this.targetId = targetId;
        this.itemId = itemId;
        this.itemReference = itemReference;
        this.itemCategories = itemCategories;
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
        return itemCategories;
    }

    @Override
    public String itemFamily() {
        return itemFamily;
    }

    /** Shades have no incremental anchor. */
    @Override
    public boolean hasIncrementalAnchorId() {
        // Answers false for every instance, whatever its ids.
        return false;
    }
}
