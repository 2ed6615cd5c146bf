/*
 * Picks which ThemeItems query to run on the object passed to apply, using an integer kind fixed
 * at construction. The query is categories, rawReferences or families, and each receives the
 * mandatory and optional sets unchanged. Because kind is final, one instance runs the same query
 * on every call.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

import query.CursorQueryFactory;

import java.util.Set;

/** Reads the families, categories or raw references of a theme, depending on the given kind. */
public final class ThemeItemsSelector implements CursorQueryFactory {
    /**
     * Kinds 0, 3, 4, 9, 10, 11, 16, 23 and 24 select categories. Kinds 1, 2, 7, 8, 14, 15, 18, 21
     * and 22 select rawReferences. Kinds 5, 6, 12, 13, 17, 19, 20 and 25, and every other value,
     * select families.
     */
    public final int kind;

    public ThemeItemsSelector(final int kind) {
        this.kind = kind;
    }

    /**
     * themeItems must be a ThemeItems, or the cast throws ClassCastException; the result is
     * whatever the chosen ThemeItems method returns.
     */
    @Override
    public final Object apply(
        final Object themeItems,
        final Set mandatoryItems,
        final Set optionalItems
    ) {
        // Example: new ThemeItemsSelector(7).apply(items, m, o) returns items.rawReferences(m, o).
        switch (kind) {
            case 0:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 1:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 2:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 3:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 4:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 5:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 6:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 7:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 8:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 9:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 10:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 11:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 12:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 13:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 14:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 15:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 16:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 17:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 18:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 19:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 20:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            case 21:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 22:
                return ((ThemeItems) themeItems).rawReferences(mandatoryItems, optionalItems);
            case 23:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 24:
                return ((ThemeItems) themeItems).categories(mandatoryItems, optionalItems);
            case 25:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
            // Any kind outside 0 to 25, negative ones included, lands here; for example, kind 42
            // or -1 returns families.
            default:
                return ((ThemeItems) themeItems).families(mandatoryItems, optionalItems);
        }
    }
}
