/*
 * Collects a shade chooser's search state as it is edited: a trimmed text, tag ids grouped by
 * filter position, and a section and category. simplifiedOutput then copies that state into a
 * ShadeSearchOutput, and readers query the output through its has- and match methods.
 * resetUserValues clears only what the user typed or chose, so the section and category survive a
 * reset.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.shades;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * What the user searches shades by in a chooser: a text, tags chosen in groups (one group per tag
 * filter position; a shade must carry a tag of each group) and the section and category shown.
 * simplifiedOutput gives the immutable values that the queries read.
 */
public class ShadeSearch implements Serializable {
    /**
     * Category id that stands for the shades that have no category.
     */
    public static final long NO_CATEGORY = -1L;

    public final long id;
    private String searchString = "";
    /**
     * Positions sort ascending, and ids within a group are sorted and deduplicated. An empty group
     * is never kept, and isActive and hasTags depend on that.
     */
    private final Map<Integer, TreeSet<Long>> tagsByPosition = new TreeMap<>();
    /**
     * Both stay null until setSectionAndCategory; a null section makes the output match every
     * section.
     */
    private Long sectionId;
    private Long categoryId;

    public ShadeSearch(final long id) {
        this.id = id;
    }

    public void setSearchString(final String searchString) {
        // Blank text trims to empty, so "   " leaves the search inactive.
        this.searchString = searchString == null ? "" : searchString.trim();
    }

    public void addTag(final int position, final long tagId) {
        // Creates the group on first use; adding the same id twice keeps only one.
        TreeSet<Long> tags = tagsByPosition.get(position);
        if (tags == null) {
            tags = new TreeSet<>();
            tagsByPosition.put(position, tags);
        }
        tags.add(tagId);
    }

    public void removeTag(final int position, final long tagId) {
        final TreeSet<Long> tags = tagsByPosition.get(position);
        if (tags != null) {
            tags.remove(tagId);
            // Dropping the last id removes the group, so no empty group lingers.
            if (tags.isEmpty()) {
                tagsByPosition.remove(position);
            }
        }
    }

    public String currentSearchString() {
        return searchString;
    }

    /**
     * Ids of the tags chosen at the given tag filter position; empty when none.
     */
    public List<Long> selectedTagIdsForGroup(final int position) {
        final TreeSet<Long> tags = tagsByPosition.get(position);
        // Always a new list, sorted ascending.
        return tags == null ? new ArrayList<Long>() : new ArrayList<>(tags);
    }

    public void setSectionAndCategory(final long sectionId, final long categoryId) {
        this.sectionId = sectionId;
        this.categoryId = categoryId;
    }

    /**
     * Clears the text and tags that the user typed or chose; the section and category stay.
     */
    public void resetUserValues() {
        searchString = "";
        tagsByPosition.clear();
    }

    /**
     * Whether the user typed a text or chose a tag.
     */
    public boolean isActive() {
        return !searchString.isEmpty() || !tagsByPosition.isEmpty();
    }

    public ShadeSearchOutput simplifiedOutput() {
        final List<List<Long>> tags = new ArrayList<>();
        // Groups come out in position order: for example, {2: [7, 3], 0: [5]} gives [[5], [3, 7]].
        for (final TreeSet<Long> group : tagsByPosition.values()) {
            tags.add(new ArrayList<>(group));
        }
        final ShadeSearchOutput output = new ShadeSearchOutput(searchString, tags, sectionId);
        // Without a category, the output keeps its empty category list.
        if (categoryId != null) {
            output.setCategoryIds(Collections.singletonList(categoryId));
        }
        return output;
    }

    /**
     * The values of a shade search, as the shade queries and chooser filters read them.
     */
    public static class ShadeSearchOutput implements Serializable {
        private final String text;
        private final List<List<Long>> tags;
        private final Long sectionId;
        /**
         * Stays empty until setCategoryIds and is returned as is by categoryIds(false).
         */
        private List<Long> categoryIds = Collections.emptyList();

        public ShadeSearchOutput(final String text, final List<List<Long>> tags, final Long sectionId) {
            this.text = text;
            this.tags = tags;
            this.sectionId = sectionId;
        }

        /**
         * No text, no tag, no section and no category: every shade matches.
         */
        public static ShadeSearchOutput empty() {
            // With empty tags and the default empty category list, hasTags and hasCategories are
            // both false.
            return new ShadeSearchOutput("", Collections.<List<Long>>emptyList(), null);
        }

        public String text() {
            return text;
        }

        public boolean hasText() {
            return text != null && !text.isEmpty();
        }

        /**
         * One list of tag ids per group; a shade must carry one tag of each group.
         */
        public List<List<Long>> tags() {
            return tags;
        }

        public boolean hasTags() {
            return !tags.isEmpty();
        }

        public void setCategoryIds(final List<Long> categoryIds) {
            // Copies the list, so the caller's later changes don't reach the output.
            this.categoryIds = new ArrayList<>(categoryIds);
        }

        /**
         * @param onlyRealCategories leaves out the NO_CATEGORY marker
         */
        public List<Long> categoryIds(final boolean onlyRealCategories) {
            if (!onlyRealCategories) {
                return categoryIds;
            }
            final List<Long> ids = new ArrayList<>(categoryIds);
            // The long marker is boxed, so List.remove(Object) drops the value -1 rather than
            // treating it as an index.
            ids.remove(NO_CATEGORY);
            return ids;
        }

        public boolean hasCategories(final boolean onlyRealCategories) {
            return !categoryIds(onlyRealCategories).isEmpty();
        }

        /**
         * Whether the search shows only the shades that have no category.
         */
        public boolean onlyItemsWithoutCategories() {
            // [-1] gives true; [-1, 4] or an empty list gives false.
            return categoryIds.size() == 1 && categoryIds.get(0) == NO_CATEGORY;
        }

        /**
         * A search with no section matches every section.
         */
        public boolean matchesSection(final long section) {
            // The Long section is unboxed here, after the null check.
            return sectionId == null || sectionId == section;
        }
    }
}
