/*
 * Forwards each catalog access chosen in the list to the given CatalogChoiceHolder.
 */
package splashscreen

import app.catalog2.CatalogAccess

internal class CatalogAccessHandler(
    private val controller: CatalogChoiceHolder
) : (CatalogAccess) -> Unit {
    override fun invoke(catalogAccess: CatalogAccess) {
        controller.onCatalogAccessSelected(catalogAccess)
    }
}
