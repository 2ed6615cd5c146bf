/*
 * Base holder for chooser item rows. It hands the view and adapter to AbstractItemView with the
 * boolean flag fixed to false, and it adds no state of its own.
 */
package app.chooser6;

import android.view.View;

import app.views.AbstractItemView;

import listadapter.ItemAdapter;

import checks.Checks;

public class ChooserBaseViewHolder extends AbstractItemView {
    public ChooserBaseViewHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter, false);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
    }
}
