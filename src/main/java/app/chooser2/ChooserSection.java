/*
 * Built from a category tree, which it walks once in its constructor, linking every category back
 * to itself and gathering every item into one insertion-ordered set.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * A loaded chooser section: its entry, the root of its category tree, every item of that tree and
 * the category selected in it.
 */
public final class ChooserSection implements Serializable {
    public final ChooserLocation chooserConfiguration;
    public final ChooserEntry section;
    public final PartChooserCategory rootItem;
    /**
     * A LinkedHashSet holds an item found in several categories once and keeps first-seen order, a
     * category's own items before its subcategories'.
     */
    public final LinkedHashSet<PartChooserItem> items = new LinkedHashSet<>();
    public PartChooserCategory selectedPart;

    public ChooserSection(ChooserLocation chooserConfiguration, ChooserEntry section, PartChooserCategory rootItem) {
        this.chooserConfiguration = chooserConfiguration;
        this.section = section;
        this.rootItem = rootItem;
        // Runs only in the constructor, so categories or items added to the tree later are not
        // gathered here.
        attach(rootItem);
    }

    // Every category of the tree points back at this section, and its items are gathered here.
    private void attach(PartChooserCategory category) {
        category.parentSection = this;
        for (Object item : category.items) {
            // Each element must be a PartChooserItem, or the cast throws ClassCastException.
            items.add((PartChooserItem) item);
        }
        for (Object subCategory : category.subCategories) {
            attach((PartChooserCategory) subCategory);
        }
    }
}
