/*
 * Collects theme items per target and counts their categories, families or raw references. Items
 * go in through add, one at a time or merged from another ThemeItems. The three counting methods
 * share one loop, picking the kind by a number and passing the optional sets. Both sets are raw
 * and tested with contains, so their elements must be strings to match.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

import com.talrerel.osmose.core.model.objects.runtime.BaseThemeInstance;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Theme items grouped by the target they are on. Their categories, families or raw references are
 * counted as "target:value" occurrences, optionally restricted to an inclusion set or cut by an
 * exclusion set of values.
 */
public class ThemeItems implements Serializable {
    /**
     * A LinkedHashMap, so targets are walked in the order they were first added.
     */
    public final Map<BaseTarget, List<BaseThemeInstance.ThemeItem>> themeItems = new LinkedHashMap<>();

    /**
     * Creates the target's list on first use; the same item added twice is stored twice.
     */
    public void add(final BaseTarget target, final BaseThemeInstance.ThemeItem item) {
        List<BaseThemeInstance.ThemeItem> items = themeItems.get(target);
        if (items == null) {
            items = new ArrayList<>();
            themeItems.put(target, items);
        }
        items.add(item);
    }

    /**
     * Goes through add, so other's targets join this map after the existing ones and nothing is
     * deduplicated.
     */
    public void add(final ThemeItems other) {
        for (final Map.Entry<BaseTarget, List<BaseThemeInstance.ThemeItem>> entry : other.themeItems.entrySet()) {
            for (final BaseThemeInstance.ThemeItem item : entry.getValue()) {
                add(entry.getKey(), item);
            }
        }
    }

    public OccurencesOfList categories() {
        return categories(null, null);
    }

    public OccurencesOfList families() {
        return families(null, null);
    }

    public OccurencesOfList rawReferences() {
        return rawReferences(null, null);
    }

    /**
     * A null set means no filter on that side. For example, included {"A"} with excluded {"A"}
     * yields nothing, because exclusion is checked after inclusion passes.
     */
    public OccurencesOfList categories(final Set included, final Set excluded) {
        return occurences(0, included, excluded);
    }

    public OccurencesOfList families(final Set included, final Set excluded) {
        return occurences(1, included, excluded);
    }

    public OccurencesOfList rawReferences(final Set included, final Set excluded) {
        return occurences(2, included, excluded);
    }

    // kind: 0 categories, 1 family, 2 raw reference
    private OccurencesOfList occurences(final int kind, final Set included, final Set excluded) {
        final OccurencesOfList result = new OccurencesOfList();
        // The target text is computed once per target and shared by all of its items.
        for (final Map.Entry<BaseTarget, List<BaseThemeInstance.ThemeItem>> entry : themeItems.entrySet()) {
            final String target = entry.getKey().targetAsString();
            for (final BaseThemeInstance.ThemeItem item : entry.getValue()) {
                final List<String> values;
                if (kind == 0) {
                    // Categories can give several values per item, or none when the list is null;
                    // family and raw reference give one each.
                    values = item.categories() == null ? Collections.<String>emptyList() : item.categories();
                } else if (kind == 1) {
                    values = Collections.singletonList(item.family());
                } else {
                    values = Collections.singletonList(item.rawReference());
                }
                for (final String value : values) {
                    // Null values are skipped before filtering, so a missing family is never
                    // counted.
                    if (value == null) continue;
                    if (included != null && !included.contains(value)) continue;
                    if (excluded != null && excluded.contains(value)) continue;
                    result.addElementFromOptionable(ItemAndTarget.fromTargetAndValue(target, value, item.id()));
                }
            }
        }
        return result;
    }
}
