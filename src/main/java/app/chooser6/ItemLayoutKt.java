/*
 * A static helper that widens a chooser row to the part chooser item size in editable choosers,
 * except for header rows.
 */
package app.chooser6;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

/**
 * The part chooser holder's companion: fits the row to its chooser before the holder binds it.
 */
public final class ItemLayoutKt {
    public ItemLayoutKt(Object marker) {
    }

    /**
     * Compact choosers scroll sideways, so their part and theme rows take the item size as width;
     * headers keep theirs (the holder caps their width).
     */
    public static View applyItemLayout(ItemLayoutKt factory, View view, PartChooserItem.PartChooserItemType type, boolean editable, boolean selectable) {
        // Only editable rows that are not HEADER change; e.g. an editable PART_ITEM row takes the
        // dimension's width, and a non-editable one keeps its own.
        if (editable && type != PartChooserItem.PartChooserItemType.HEADER) {
            // The dimension is read as a pixel offset, so any fraction is cut off. The view must
            // already have layout params, or this throws.
            view.getLayoutParams().width = view.getResources().getDimensionPixelOffset(R.dimen.part_chooser_item_size);
        }
        // Returns the same view, so the call can be chained.
        return view;
    }
}
