/*
 * Packs a CatalogItem and the opening options into a fragment argument Bundle. The navigation mode
 * is DRAWER when the source is in the drawer and NORMAL otherwise.
 */
package app.catalog.ui

import android.os.Bundle
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

/**
 * Builds the fragment arguments that CatalogItemArgumentReader later reads back.
 */
object CatalogArgumentsFactory {
    fun createArguments(
        catalogItem: CatalogItem,
        source: CatalogArgs,
    ): Bundle {
        val bundle = Bundle()
        val mode = if (source.isInDrawer) NavigationMode.DRAWER else NavigationMode.NORMAL
        FragmentAnimations.putOpeningArgs(bundle, mode, source)
        // This key must match the one CatalogItemArgumentReader reads on older API levels, or
        // reading fails with IllegalStateException.
        bundle.putSerializable("CATALOG_ITEM_KEY", catalogItem)
        return bundle
    }
}
