/*
 * Handles clicks on one catalog item and forwards each click to a CatalogItemListener, either as a
 * selection or as a request for the item's details.
 */
package app.catalog.items;

import android.view.View;

import checks.Checks;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Set from the constructor's kind argument and fixed for the listener's lifetime.
     */
    public final int position;
    public final CatalogItemListener eventListener;
    public final CatalogItemData item;

    public ItemClickListener(CatalogItemListener catalogItemListener, CatalogItemData catalogItemData, int kind) {
        this.position = kind;
        this.eventListener = catalogItemListener;
        this.item = catalogItemData;
    }

    @Override
    public final void onClick(View view) {
        CatalogItemListener catalogItemListener = this.eventListener;
        CatalogItemData catalogItemData = this.item;
        // Only 0 selects the item; any other value, such as 1 or -1, goes to
        // onItemDetailsRequested.
        switch (this.position) {
            case 0:
                Checks.requireParameter(catalogItemListener, "$eventListener");
                Checks.requireParameter(catalogItemData, "$item");
                catalogItemListener.onItemSelected(catalogItemData);
                return;
            default:
                Checks.requireParameter(catalogItemListener, "$eventListener");
                Checks.requireParameter(catalogItemData, "$item");
                catalogItemListener.onItemDetailsRequested(catalogItemData);
                return;
        }
    }
}
