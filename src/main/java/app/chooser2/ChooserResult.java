/*
 * Bundles a chooser load's output; sections and search items are fixed at construction, and
 * selectedItems may be replaced later.
 */
package app.chooser2;

import java.util.Collections;
import java.util.List;

/**
 * What a chooser load gives: the sections, the items of the search carousel and the ids selected
 * in the search.
 */
public final class ChooserResult {
    public final List<ChooserSection> sections;
    public final List searchItems;
    /**
     * Starts as the shared immutable empty list, so it must be replaced, not added to.
     */
    public List selectedItems = Collections.emptyList();

    public ChooserResult(List<ChooserSection> sections, List searchItems) {
        this.sections = sections;
        this.searchItems = searchItems;
    }
}
