/*
 * Turns a tap on a catalog row into navigation rather than a selection. For each registered list
 * fragment, canSelect looks up the catalog's company. From the home toolbar it then starts a
 * catalog screen; in other modes it pushes a catalog item onto the controller's back stack. A
 * missing company is logged and shown as a generic error instead. When the class loads, the
 * companion builds one locked set of Glide options per photo style and hands out that shared map.
 */
package com.talrerel.osmose.android.adapters

import androidx.fragment.app.Fragment
import app.android.util.PhotoStyle
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import app.diagnostics.DebugLogs
import com.talrerel.osmose.core.model.objects.server.Catalog
import app.listing.CatalogListType
import app.catalog.ToolbarMode
import app.diagnostics.CatalogLogAction
import app.diagnostics.ErrorReport
import app.recycler.SelectableAdapter
import adapteritems.ListItem
import com.bumptech.glide.load.DecodeFormat
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.activities.fragments.CatalogListFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.android.duvivier.R
import db.transaction.BookmarkStore
import imageoptions.GlideRequestOptions

class CatalogAdapter(context: Fragment, val selectable: Boolean) : SelectableAdapter(context) {

    /**
     * Fragments whose controllers handle a tap. Each one runs its own navigation, and an empty set
     * makes a tap do nothing.
     */
    internal val fragments = HashSet<CatalogListFragment>()

    override fun canSelect(item: ListItem, position: Int): Boolean {
        item as CatalogItemModel

        fragments.forEach {
            val catalog = item.content() as Catalog
            val controller = it.catalogController!!
            // A tap that only closes an open action mode does not navigate for this fragment;
            // return@forEach moves on to the next fragment.
            if (controller.activity!!.finishActionMode()) return@forEach

            val company = BookmarkStore.instance().companyOf(catalog)
            if (company == null) {
                val activity = controller.activity!!
                val error = NullPointerException("Cannot find company of catalog !")
                val report = DebugLogs.displayedError(error)
                DebugLogs.sendLogs(CatalogLogAction(catalog))
                report.details.tag = app.merged.TextHelpers.stringOfPresenter(controller, R.string.error_generic)
                activity.showError(report.details)
                return@forEach
            }

            val isSearch = controller.currentItem?.displayMode == CatalogListType.CATALOGS_FOR_SEARCH

            val catalogItem = CatalogItem.createForCatalog(catalog, company, isSearch)
            if (controller.toolbarMode === ToolbarMode.HOME) {
                CatalogActivity.startCatalogActivity(controller.activity!!, catalogItem)
            } else {
                controller.catalogData.backStack?.pushItem(catalogItem)
            }
        }

        // Every path returns false, so the adapter never answers yes to a selection. The tap acts
        // only through the navigation above.
        return false
    }

    companion object {
        private val GLIDE_OPTIONS = hashMapOf<PhotoStyle, GlideRequestOptions>()

        /**
         * Runs once per class load. Each PhotoStyle gets options scaled by the default text scale
         * and decoded as RGB_565, then locked so that users of the shared map cannot alter them.
         */
        init {
            for (style in PhotoStyle.values()) {
                GLIDE_OPTIONS[style] = (PhotoStyleUtils.photoStyleOptions(style)
                    .sizeMultiplier(UiUtils.defaultTextScale)
                    .format(DecodeFormat.PREFER_RGB_565) as GlideRequestOptions)
                    .withDefaults()
                    .lock() as GlideRequestOptions
            }
        }

        @JvmStatic
        fun getGlideOptions(): HashMap<PhotoStyle, GlideRequestOptions> = GLIDE_OPTIONS

        @JvmStatic
        fun getFragmentContext(adapter: CatalogAdapter) = adapter.context()

        @JvmStatic
        fun getIsSelectable(adapter: CatalogAdapter) = adapter.selectable
    }
}
