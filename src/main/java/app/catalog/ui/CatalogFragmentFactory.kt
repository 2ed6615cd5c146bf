/*
 * Builds a CatalogFragment whose argument Bundle carries everything it needs to open: the
 * navigation mode and controller, a reload flag, a padding value and the catalog item to show. The
 * companion object is the only code, and its newInstance fills the Bundle and attaches it before
 * handing the fragment back.
 */
package app.catalog.ui

import android.os.Bundle
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import java.util.ArrayList

/** What builds the catalog fragments; CatalogFragment's companion is one. */
interface CatalogFragmentFactory {
  companion object {
    @JvmStatic
    fun newInstance(innerPadding: Int, targetController: CatalogArgs, reloadState: Boolean, itemsToDisplay: CatalogItem): CatalogFragment {
        val fragment = CatalogFragment()
        val args = Bundle()
        // The opening mode follows the controller: DRAWER when it is shown in a drawer, NORMAL
        // otherwise.
        val openingMode = if (targetController.isInDrawer) NavigationMode.DRAWER else NavigationMode.NORMAL
        BaseFragment.putOpeningArgs(args, openingMode, targetController)
        args.putBoolean("RELOAD_STATE_KEY", reloadState)
        args.putInt("HOME_CATALOG_PADDING_KEY", innerPadding)
        // The single item is wrapped in a one-element ArrayList, which is serializable.
        val items = ArrayList<CatalogItem>()
        items.add(itemsToDisplay)
        args.putSerializable("CATALOG_ITEM_KEY", items)
        // Arguments are attached before returning, so the fragment can read them once Android
        // creates or recreates it.
        fragment.arguments = args
        return fragment
    }
}
}
