package com.talrerel.osmose.core.model.objects.runtime.options;

import app.android.util.CollectionUtils;
import functions.Producer;

import com.google.common.base.Joiner;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper around a map of strings mapping to the number of times they occurred
 * in the given array. Allows a quick estimation of the different elements that
 * are in this list.
 */
public class OccurencesOfList implements Serializable {
    private final Map<ItemAndTarget, ItemAndCount> occurences;
    // List of all the elements in this occurences.
    // Simplified to their value part (opts:abc -> abc).
    private final Set<String> simplifiedElements;

    public OccurencesOfList() {
        this.occurences = new HashMap<>();
        this.simplifiedElements = new HashSet<>();
    }

    /**
     * Each element with a target is also counted once under its value alone, so "opts:abc" adds a
     * count to both "optsabc" and "abc". The map-loading path skips this step, because those
     * entries are already in the loaded map.
     */
    private void addElement(final ItemAndTarget itemAndTarget, int count, boolean isMapLoading) {
        final ItemAndCount occurenceOfElement = occurences.get(itemAndTarget);
        if (occurenceOfElement == null) {
            occurences.put(itemAndTarget, new ItemAndCount(count, itemAndTarget));
        } else {
            // The first ItemAndTarget stored for a key keeps gathering item ids from later entries
            // that are equal to it.
            occurenceOfElement.merge(itemAndTarget, count);
        }
        simplifiedElements.add(itemAndTarget.itemValue);

        if (itemAndTarget.target != null && !isMapLoading) {
            final ItemAndTarget simplifiedItem = ItemAndTarget.fromTargetAndValue(
                null,
                itemAndTarget.itemValue,
                itemAndTarget.itemIds != null ? itemAndTarget.itemIds : new HashSet<>()
            );
            // A simplified item always adds 1 to the count, whatever count the original element
            // had.
            addElement(simplifiedItem, 1, isMapLoading);
        }
    }

    public static OccurencesOfList fromCandidate(final Map<String, Integer> map) {
        final OccurencesOfList to = new OccurencesOfList();
        for (final Map.Entry<String, Integer> simpleEntry : map.entrySet()) {
            final String stringKey = simpleEntry.getKey();
            final Integer count = simpleEntry.getValue();
            final ItemAndTarget itemAndTarget = ItemAndTarget.fromRawData(stringKey, null);
            to.addElement(itemAndTarget, count, true);
        }
        return to;
    }

    /**
     * Adds the given elements to the occurence map.
     *
     * @param itemAndTarget The item and target to add.
     */
    public void addElementFromOptionable(final ItemAndTarget itemAndTarget) {
        addElement(itemAndTarget, 1, false);
    }

    public int countOf(final ItemAndTarget itemAndTarget) {
        final ItemAndCount occurences = this.occurences.get(itemAndTarget);
        return occurences == null ? 0 : occurences.count;
    }

    /**
     * True if this map contains exactly the same elements as the given one.
     *
     * @param otherMap The map to compare to.
     * @return True if identical, false otherwise.
     */
    @Override
    public boolean equals(final Object otherMap) {
        if (!(otherMap instanceof OccurencesOfList)) {
            return false;
        }

        // Shortcut for same instance.
        if (otherMap == this) {
            return true;
        }
        final OccurencesOfList other = (OccurencesOfList) otherMap;

        // Size counts distinct simplified values, not map entries. So maps with the same number of
        // values but different keys are only told apart by the loop below.
        if (size() != other.size()) {
            return false;
        }

        // Only this map's keys are checked against the other; with equal sizes the two maps are
        // treated as the same.
        for (final ItemAndCount occurence : occurences.values()) {
            final ItemAndCount associatedOtherOccurence = other.occurences.get(occurence.itemAndTarget);
            final Integer associatedOtherCount = associatedOtherOccurence == null
                ? null
                : associatedOtherOccurence.count;
            if (associatedOtherCount == null || occurence.count != associatedOtherCount) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return simplifiedElements.hashCode();
    }

    /**
     * Determine if this occurence map is "matching" or not. A matching map should:
     * - not contain any invalid element, depending on the given {@link Producer}
     *
     * @param rules Describes the sameItem rules that should be enforced in this occurence map
     *              for it to be considered matching.
     * @return True if the occurence map if matching, false otherwise.
     */
    public boolean isMatching(final Producer<ItemAndTarget, Integer, Boolean> rules) {
        for (final ItemAndCount occurenceOfElement : occurences.values()) {
            // The producer's result is cast to boolean, so it must return a non-null Boolean.
            if (!(boolean) rules.produce(occurenceOfElement.itemAndTarget, occurenceOfElement.count)) {
                return false;
            }
        }

        return true;
    }

    public Set<String> simplifiedElements() {
        return simplifiedElements;
    }

    public int size() {
        // This is the number of distinct values, which can be smaller than the number of map
        // entries.
        return simplifiedElements.size();
    }

    @Override
    public String toString() {
        if (simplifiedElements.isEmpty()) {
            return "";
        } else {
            return Joiner.on("").join(simplifiedElements);
        }
    }

    /**
     * Determine if this occurences map matches the given same items rule
     * for the given target.
     *
     * @param itemAndTarget Target whose occurence is checked.
     * @param rule          Same items rule to enforce.
     * @return True if matching, false otherwise.
     */
    public boolean validateRule(final ItemAndTarget itemAndTarget, final SameItemsRule rule) {
        if (rule == SameItemsRule.NONE) {
            return true;
        }

        final ItemAndCount occurence = occurences.get(itemAndTarget);
        if (occurence == null) {
            return true;
        }

        // The rule is checked against the number of distinct item ids, not the occurrence count.
        // With no ids the result is 0, which passes SAME_ITEMS-style rules and fails
        // DIFFERENT_ITEMS.
        final int occurenceCount = occurence.itemAndTarget.itemIds == null
            ? 0
            : occurence.itemAndTarget.itemIds.size();
        if (rule == SameItemsRule.DIFFERENT_ITEMS) {
            return occurenceCount > 1;
        } else {
            return occurenceCount <= 1;
        }
    }

    // Internal occurence structure.
    public static class ItemAndCount implements Serializable {
        private final ItemAndTarget itemAndTarget;
        private int count;

        private ItemAndCount(final int countIn, final ItemAndTarget itemAndTarget) {
            this.count = countIn;
            this.itemAndTarget = itemAndTarget;
        }

        /**
         * Merging changes the stored ItemAndTarget's id set, and that set may have been created by
         * the caller.
         */
        private void merge(final ItemAndTarget other, final int otherOccurence) {
            this.count += otherOccurence;
            if (other.itemIds != null) {
                if (this.itemAndTarget.itemIds == null) {
                    this.itemAndTarget.itemIds = new HashSet<>();
                }
                this.itemAndTarget.itemIds.addAll(other.itemIds);
            }
        }
    }
}
