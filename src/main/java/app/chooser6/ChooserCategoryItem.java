/*
 * Abstract list item for chooser categories whose layout is always item_part_chooser_category;
 * getLayoutResInternal is final, so subclasses cannot change it.
 */
package app.chooser6;

import adapteritems.ContentItem;

import com.talrerel.osmose.android.duvivier.R;

import checks.Checks;

public abstract class ChooserCategoryItem extends ContentItem {
    @Override
    public final int getLayoutResInternal() {
        return R.layout.item_part_chooser_category;
    }

    public ChooserCategoryItem(int specialItemSize, boolean enabled) {
        // This constructor always passes true as ContentItem's middle argument.
        super(specialItemSize, true, enabled);
    }

    public ChooserCategoryItem(Comparable comparable) {
        super(comparable);
        Checks.checkNotNullParameter(comparable, "chooserSection");
    }
}
