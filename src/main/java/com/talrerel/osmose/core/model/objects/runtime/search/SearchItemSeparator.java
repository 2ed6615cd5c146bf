/*
 * Marks a divider in the search item list; it carries no label (null) and no state to reset.
 */
package com.talrerel.osmose.core.model.objects.runtime.search;

/**
 * A line between two items of the search.
 */
public class SearchItemSeparator extends SearchItem {
    public SearchItemSeparator(int position) {
        super(SearchItemType.SEPARATOR, position, null);
    }

    @Override
    public void reset() {
    }
}
