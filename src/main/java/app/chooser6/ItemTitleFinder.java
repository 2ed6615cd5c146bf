/*
 * Each time it is invoked, finds the item_part_chooser_title child of the held view.
 */
package app.chooser6;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;

import kotlin.jvm.functions.Function0;

/**
 * Looks up the chooser item's title view.
 */
public final class ItemTitleFinder implements Function0<View> {
    public final View view;

    public ItemTitleFinder(View view) {
        this.view = view;
    }

    @Override
    public View invoke() {
        // Returns null when no child has that id; the result is not cached.
        return view.findViewById(R.id.item_part_chooser_title);
    }
}
