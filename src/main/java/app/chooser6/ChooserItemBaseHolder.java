/*
 * Abstract base for chooser item holders. It passes false as AbstractItemView's flag and keeps the
 * row view in a final itemView field for subclasses.
 */
package app.chooser6;

import android.view.View;

import app.views.AbstractItemView;

import listadapter.ItemAdapter;

import checks.Checks;

public abstract class ChooserItemBaseHolder extends AbstractItemView {

    public final View itemView;
    public ChooserItemBaseHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter, false);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        this.itemView = view;
    }
}
