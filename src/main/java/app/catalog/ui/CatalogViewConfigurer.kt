/*
 * Prepares a catalog view holder: it picks the background color, wires the back button and then
 * runs the child fragment update. The lighter background is used only when the resource flag is
 * set and the base item's display mode is COLLECTION_FOR_REPLACEMENT.
 */
package app.catalog.ui

import android.os.Bundle
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.duvivier.R
import app.ui2.ClickDispatcher
import app.listing.CatalogListType

class CatalogViewConfigurer(val fragment: CatalogFragment, val bundle: Bundle?) :
    (CatalogHolder) -> Unit {

    override fun invoke(holder: CatalogHolder) {
        val clearBackground = holder.resources.getBoolean(R.bool.configurator_catalog_replacement_clear_background)
        val isReplacement = clearBackground &&
            CatalogFragment.getBaseCatalogItem(fragment).displayMode == CatalogListType.COLLECTION_FOR_REPLACEMENT
        holder.rootView.setBackgroundResource(
            if (isReplacement) R.color.background else R.color.background_darker
        )
        holder.findButton(NavigationAction.BACK)
            .setOnClickListener(ClickDispatcher(fragment, 5))
        // The bundle is passed on so the updater can tell tryEmpty whether it is non-null.
        fragment.runChildOperation(operation =
            CatalogChildFragmentUpdater(fragment, bundle)
        )
    }

}
