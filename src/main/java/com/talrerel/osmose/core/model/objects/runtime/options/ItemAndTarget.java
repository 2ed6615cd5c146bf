/*
 * Parses a 'target:value' string, or takes the two parts directly, and stores the target, the
 * value, a colon-free raw value and an optional set of item ids. Identity rests on the raw value
 * alone: equals and hashCode ignore target, value and ids, and the hash is computed once and
 * cached. The factory methods put any given ids into a fresh HashSet, so later merges can add to
 * it.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

import app.android.util.AccentMap;
import app.android.util.CollectionUtils;
import app.text.Strings2;

import com.google.common.base.Joiner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Object that split a given string, such as 'toto:titi' into
 * target (here 'toto'), value (here 'titi') and raw value (the parts joined without separator).
 * An optional set of itemIds can be given, and preserved in this object.
 */
class ItemAndTarget implements Serializable {
    /**
     * Null when no target was given or when it was empty.
     */
    public final String target;
    public final String itemValue;
    public final String rawValue;
    public Integer cachedHashcode;
    /**
     * Either null or a mutable set; ItemAndCount.merge in the occurrence map adds further ids to
     * it.
     */
    public Set<Long> itemIds;

    private ItemAndTarget(String target, String itemValue, Set<Long> itemIds) {
        final String rawValue = target == null ? itemValue : Strings2.concatStrings(target, itemValue);
        this.target = target != null && target.isEmpty() ? null : target;
        this.rawValue = cleanRawValue(rawValue);
        this.itemValue = itemValue;
        this.itemIds = itemIds;
    }

    private ItemAndTarget(String formerPrefixString, Set<Long> itemIds) {
        String formerTarget = null;
        String itemValue = "";
        if (formerPrefixString != null) {
            final List<String> prefixSuffix = new ArrayList<>();
            AccentMap.split(prefixSuffix, formerPrefixString, ':');
            // Example: 'opts:abc' gives target 'opts' and value 'abc'; 'a:b:c' gives target 'a'
            // and value 'b', and the third part survives only in the raw value 'abc'.
            switch (prefixSuffix.size()) {
                case 1:
                    itemValue = prefixSuffix.get(0);
                    break;
                case 0:
                    // No target and an empty value.
                    break;
                default:
                    formerTarget = prefixSuffix.get(0);
                    itemValue = prefixSuffix.get(1);
                    break;
            }
        } else {
            // A null input yields no target, an empty value, and a raw value cleaned from the
            // empty string.
            formerPrefixString = "";
        }

        target = formerTarget != null && formerTarget.isEmpty() ? null : formerTarget;
        this.itemValue = itemValue;
        rawValue = cleanRawValue(formerPrefixString);
        this.itemIds = itemIds;
    }

    /**
     * Removes the ':' separators by splitting on them and joining the parts with nothing between,
     * so 'opts:abc' becomes 'optsabc'.
     */
    private static String cleanRawValue(final String rawValue) {
        final List<String> parts;
        if (rawValue == null) {
            parts = null;
        } else {
            parts = new ArrayList<>();
            AccentMap.split(parts, rawValue, ':');
        }
        return Joiner.on("").join(parts);
    }

    public static ItemAndTarget fromTargetAndValue(final String target, final String value, final Long itemId) {
        final Set<Long> itemIds = itemId == null ? null : new HashSet<>(Collections.singletonList(itemId));
        return new ItemAndTarget(target, value, itemIds);
    }

    public static ItemAndTarget fromTargetAndValue(final String target, final String value, final Set<Long> itemIds) {
        // The given ids are copied into a new set, so later merges never alter the caller's set;
        // the argument must not be null.
        return new ItemAndTarget(target, value, new HashSet<>(itemIds));
    }

    public static ItemAndTarget fromRawData(final String formerPrefixString, final Long itemId) {
        final Set<Long> itemIds = itemId == null ? null : new HashSet<>(Collections.singletonList(itemId));
        return new ItemAndTarget(formerPrefixString, itemIds);
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        final ItemAndTarget other = (ItemAndTarget) o;
        // A different hash rejects early; a matching hash still needs equal raw values, so 'a:b'
        // and 'ab' are equal whatever their targets and ids.
        if (!CollectionUtils.equal(hashCode(), other.hashCode())) {
            return false;
        }
        if (!CollectionUtils.equal(this.rawValue, other.rawValue)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // rawValue is final, so a hash computed once stays valid for the whole life of the object.
        if (cachedHashcode == null) {
            cachedHashcode = CollectionUtils.hash(0, rawValue);
        }
        return cachedHashcode.intValue();
    }

    @Override
    public String toString() {
        return target + " : " + itemValue + " (" + itemIds + ")";
    }
}
