/*
 * A multi-choice search entry that keeps a tag-to-selected map and one ordered sub-item per tag,
 * including a synthetic "all" default tag. The default tag is selected exactly when no real tag
 * is, and loadSelection and setSelected recompute it after each change. setSelected also reports
 * every real tag added or removed to the ShadeSearch, keyed by this item's position and the tag
 * id. reset restores the default-only selection without notifying anyone.
 */
package com.talrerel.osmose.core.model.objects.runtime.search;

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.ServerTag;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class SearchItemMultiple extends SearchItem {
    private final SortedMap<ServerTag, Boolean> choices = new TreeMap<ServerTag, Boolean>();
    private final ServerTag defaultTag;
    private final TreeSet<SearchItemMultipleSubItem> subItems = new TreeSet<SearchItemMultipleSubItem>();
    private boolean isExpanded;

    public SearchItemMultiple(Catalog catalog, String all, String label, int position) {
        super(SearchItemType.MULTIPLE, position, label);
        // The default tag gets id Long.MIN_VALUE, so every "id < 0" test in this class singles it
        // out and skips it when counting or loading selections.
        this.defaultTag = new ServerTag(Long.MIN_VALUE, all, catalog, Integer.MIN_VALUE);
        choices.put(defaultTag, true);
        subItems.add(new SearchItemMultipleSubItem(this, defaultTag, position + 1, true));
    }

    public void addChoices(List<ServerTag> otherTags) {
        // The default sub-item already sits at position + 1, so new tags continue after the
        // existing sub-items; with position 10 and only the default present, three tags get 12, 13
        // and 14.
        int nextPosition = this.position + subItems.size() + 1;
        for (ServerTag tag : otherTags) {
            choices.put(tag, false);
            subItems.add(new SearchItemMultipleSubItem(this, tag, nextPosition++));
        }
    }

    public Map<ServerTag, Boolean> choices() {
        return choices;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * The sub-item's tag must be a key of choices, since a null lookup result fails when unboxed
     * to boolean.
     */
    public boolean isSelected(SearchItemMultipleSubItem other) {
        return choices.get(other.tag());
    }

    public void loadSelection(List<Long> ids) {
        for (Map.Entry<ServerTag, Boolean> e : choices.entrySet()) {
            // The default entry is left alone here because the id list never refers to it; it is
            // set after the loop from the resulting count.
            if (e.getKey().id() < 0) {
                continue;
            }
            e.setValue(ids.contains(e.getKey().id()));
        }

        // If no element is selected, set default element
        choices.put(defaultTag, selectedItemsCount() <= 0);
    }

    @Override
    public void reset() {
        for (Map.Entry<ServerTag, Boolean> e : choices.entrySet()) {
            // Only the negative-id default ends up selected; the search manager is not told about
            // the real tags this deselects.
            e.setValue(e.getKey().id() < 0);
        }
    }

    public int selectedItemsCount() {
        int count = 0;
        for (Map.Entry<ServerTag, Boolean> e : choices.entrySet()) {
            if (e.getKey().id() < 0) {
                continue;
            }
            if (e.getValue().booleanValue()) {
                count += 1;
            }
        }
        return count;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setSelected(ServerTag item, boolean selected, ShadeSearch searchManager) {
        // Selecting the default clears each selected real tag and removes it from the search;
        // deselecting the default changes nothing until the final recompute.
        if (item.id() < 0) {
            // default tag
            if (selected) {
                for (Map.Entry<ServerTag, Boolean> e : choices.entrySet()) {
                    if (e.getKey().id() < 0) {
                        continue;
                    }
                    if (e.getValue().booleanValue()) {
                        e.setValue(false);
                        searchManager.removeTag(position, e.getKey().id());
                    }
                }
            }
        } else {
            if (selected) {
                searchManager.addTag(position, item.id());
            } else {
                searchManager.removeTag(position, item.id());
            }
        }

        // A tag absent from choices is still reported to the search manager above but is not added
        // to the map.
        if (choices.containsKey(item)) {
            choices.put(item, selected);
        }
        // If no real tag is left selected, the default is forced back on, so an attempt to
        // deselect the default alone is undone and deselecting the last real tag reselects it.
        choices.put(defaultTag, selectedItemsCount() <= 0);
    }

    public Set<SearchItemMultipleSubItem> subItems() {
        return subItems;
    }
}
