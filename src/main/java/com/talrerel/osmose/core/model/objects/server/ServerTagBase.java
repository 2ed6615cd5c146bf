/*
 * Base of the shade search tags. Subclasses supply hashCodeInternal and simpleCompareTo, and this
 * class builds hashing, equality and ordering on them. Ordering first asks ItemSorting with the
 * catalog's tag sorting, and falls back to simpleCompareTo on a tie or when the tag has no
 * catalog.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A tag of the catalog's shade search: a single tag, or a group of tags sharing a category. Tags
 * are ordered by the catalog's tag sorting, then by kind and name.
 */
public abstract class ServerTagBase implements Serializable, Comparable<ServerTagBase>, ItemSorting.Sortable {
    private final Catalog catalog;
    private final ServerTagType type;

    protected ServerTagBase(final Catalog catalog, final ServerTagType type) {
        this.catalog = catalog;
        this.type = type;
    }

    public final Catalog catalog() {
        return catalog;
    }

    public final ServerTagType type() {
        return type;
    }

    public abstract int hashCodeInternal();

    /**
     * Compares with a tag of the same kind by name; a single tag and a group are never equal.
     */
    public abstract int simpleCompareTo(ServerTagBase serverTag);

    @Override
    public BigDecimal sortingPrice() {
        // Tags carry no price, so every tag is sorted with the same zero price.
        return BigDecimal.ZERO;
    }

    @Override
    public int compareTo(final ServerTagBase other) {
        if (catalog != null) {
            // Only this tag's catalog and its tag sorting are used; the other tag's catalog is not
            // consulted.
            final int sorted = ItemSorting.compare(this, other, catalog.sorting().tags);
            if (sorted != 0) {
                return sorted;
            }
        }
        return simpleCompareTo(other);
    }

    @Override
    public boolean equals(final Object o) {
        // Two tags are equal only when they are exactly the same class and their hashCodeInternal
        // values match, which keeps equals consistent with hashCode.
        return o != null && o.getClass() == getClass() && ((ServerTagBase) o).hashCodeInternal() == hashCodeInternal();
    }

    @Override
    public int hashCode() {
        return hashCodeInternal();
    }

    /**
     * A single tag, or a group of the tags of one category.
     */
    public enum ServerTagType {
        SIMPLE,
        CATEGORIZED;

        /**
         * ELEMENT and GROUP are aliases of the same constants as SIMPLE and CATEGORIZED, so
         * comparisons and switches treat them alike.
         */
        public static final ServerTagType ELEMENT = SIMPLE;
        public static final ServerTagType GROUP = CATEGORIZED;
    }
}
