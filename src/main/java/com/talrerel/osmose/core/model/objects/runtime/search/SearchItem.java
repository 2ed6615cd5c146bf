/*
 * Abstract base for the entries of a search list, each carrying a kind, a display label and an
 * integer position. Equality and hashing use the kind and position only, while ordering uses the
 * position alone. Subclasses supply reset to restore their own default state.
 */
package com.talrerel.osmose.core.model.objects.runtime.search;

import java.io.Serializable;

import app.android.util.CollectionUtils;

public abstract class SearchItem implements Serializable, Comparable<SearchItem> {

    public enum SearchItemType {
        BASIC,
        MULTIPLE,
        MULTIPLE_SUBITEM,
        SEPARATOR,
        STRING
    }

    private final SearchItemType type;
    private final String label;
    public final int position;

    public SearchItem(SearchItemType type, int position, String label) {
        this.type = type;
        this.label = label;
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SearchItem)) {
            return false;
        }

        SearchItem other = (SearchItem)obj;

        if (!this.type().equals(other.type())) {
            return false;
        }

        return this.position == other.position;
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = CollectionUtils.hashCombine(h, this.type);
        h = CollectionUtils.hashCombine(h, this.position);
        return h;
    }

    public String label() {
        return label;
    }

    public SearchItemType type() {
        return this.type;
    }

    /**
     * Two items of different kinds at the same position compare as 0 here yet are not equal, so a
     * sorted set keeps only one of them.
     */
    @Override
    public int compareTo(SearchItem other) {
        return Integer.compare(this.position, other.position);
    }

    public abstract void reset();
}
