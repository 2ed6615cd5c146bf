/*
 * Holder for chooser category rows. It adds nothing to ChooserItemBaseHolder, which keeps the row
 * view in its itemView field.
 */
package app.chooser6;

import android.view.View;

import listadapter.ItemAdapter;

import checks.Checks;

public final class ChooserCategoryHolder extends ChooserItemBaseHolder {

    public ChooserCategoryHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
    }
}
