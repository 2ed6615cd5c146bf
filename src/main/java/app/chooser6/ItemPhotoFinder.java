/*
 * When invoked, finds the item_chooser_photo child of the held view.
 */
package app.chooser6;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;

import kotlin.jvm.functions.Function0;

/**
 * Looks up the chooser item's photo view.
 */
public final class ItemPhotoFinder implements Function0<View> {
    public final View view;

    public ItemPhotoFinder(View view) {
        this.view = view;
    }

    @Override
    public View invoke() {
        // Searches again on each call and returns null if the view has no such child.
        return view.findViewById(R.id.item_chooser_photo);
    }
}
