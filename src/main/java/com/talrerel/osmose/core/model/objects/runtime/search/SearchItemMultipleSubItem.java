/*
 * Represents one tag choice under a SearchItemMultiple. It keeps its parent, tag and default flag,
 * while its selected state lives in the parent and is read back through parent.isSelected(this).
 */
package com.talrerel.osmose.core.model.objects.runtime.search;

import com.talrerel.osmose.core.model.objects.server.ServerTag;

/**
 * One choice of a multiple-choice search item, shown as a check box under its parent. Its
 * selection is held by the parent.
 */
public class SearchItemMultipleSubItem extends SearchItem {
    private final SearchItemMultiple parent;
    private final ServerTag tag;
    private final boolean isDefault;

    public SearchItemMultipleSubItem(SearchItemMultiple parent, ServerTag tag, int position) {
        // Not a default choice unless the four-argument constructor says so.
        this(parent, tag, position, false);
    }

    public SearchItemMultipleSubItem(SearchItemMultiple parent, ServerTag tag, int position, boolean isDefault) {
        // The tag's name becomes the label, so tag must be non-null.
        super(SearchItemType.MULTIPLE_SUBITEM, position, tag.name());
        this.parent = parent;
        this.tag = tag;
        this.isDefault = isDefault;
    }

    public SearchItemMultiple parent() {
        return parent;
    }

    public ServerTag tag() {
        return tag;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return parent.isSelected(this);
    }

    /**
     * The selection is reset through the parent.
     */
    @Override
    public void reset() {
    }
}
