/*
 * Pairs one ServerTag with an on/off state. The tag's name becomes the item's label and the state
 * starts off. The state is then set directly, loaded from a list of chosen tag ids, or cleared by
 * reset.
 */
package com.talrerel.osmose.core.model.objects.runtime.search;

import com.talrerel.osmose.core.model.objects.server.ServerTag;

import java.util.List;

/**
 * A single tag of the search, shown as a switch.
 */
public class SearchItemBasic extends SearchItem {
    private final ServerTag tag;
    private boolean selected;

    public SearchItemBasic(ServerTag tag, int position) {
        super(SearchItemType.BASIC, position, tag.name());
        this.tag = tag;
    }

    public ServerTag tag() {
        return tag;
    }

    public boolean selected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selected when the tag's id is among the given ones.
     */
    public void loadSelection(List<Long> ids) {
        // An empty list leaves the item unselected.
        this.selected = ids.contains(tag.id());
    }

    @Override
    public void reset() {
        this.selected = false;
    }
}
