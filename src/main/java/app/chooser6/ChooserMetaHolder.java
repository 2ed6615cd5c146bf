/*
 * Abstract base for chooser meta rows. Unlike ChooserItemBaseHolder, it uses AbstractItemView's
 * two-argument constructor, then keeps the row view in itemView.
 */
package app.chooser6;

import android.view.View;

import app.views.AbstractItemView;

import listadapter.ItemAdapter;

import checks.Checks;

public abstract class ChooserMetaHolder extends AbstractItemView {
    public final View itemView;
    public ChooserMetaHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        this.itemView = view;
    }
}
