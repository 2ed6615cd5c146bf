/*
 * A static helper that sets a chooser row's width to the part chooser item size, whatever the
 * row's type.
 */
package app.chooser6;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;

/**
 * The chooser item holder's companion: gives the row the chooser's item size before the holder
 * binds it.
 */
public final class ItemSizeKt {
    public ItemSizeKt(Object marker) {
    }

    public static View applyItemSize(ItemSizeKt companion, View view) {
        // The view needs existing layout params; the width is in whole pixels.
        view.getLayoutParams().width = view.getResources().getDimensionPixelOffset(R.dimen.part_chooser_item_size);
        return view;
    }
}
