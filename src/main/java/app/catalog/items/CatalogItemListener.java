/*
 * Callbacks a catalog list uses to report a refresh, a selected item and a request for an item's
 * details.
 */
package app.catalog.items;

public interface CatalogItemListener {
    void onCatalogRefreshed();

    void onItemDetailsRequested(CatalogItemData catalogItemData);

    void onItemSelected(CatalogItemData catalogItemData);
}
