/*
 * Shows a catalog item's categories in a recycler grid through a CategoryAdapter and picks the
 * item style, photo mode and column count from the catalog controller and resources. onAttach must
 * run before onCreate, because onCreate reads the controller it fetches from the host activity.
 * onCreate loads a process-wide list of random category asset names once, reads the CatalogItem
 * from the arguments and builds the adapter. It also registers the fragment as the adapter's state
 * listener, so adapter changes come back through onStateChanged as a deferred recycler
 * reconfiguration. The companion gives outside helpers access to the fragment's state and computes
 * the grid's column count.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.base.ConfiguratorScreen
import app.settings.CatalogController
import app.catalog.ToolbarMode
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.CategoryAdapter
import com.talrerel.osmose.android.adapters.CategoryItemStyle
import com.talrerel.osmose.android.adapters.ItemPhotoMode
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.core.ServiceLocator
import app.core.ToolboxSection
import app.diagnostics.CategoryLogAction
import app.diagnostics.DebugLogs
import events.CatalogPresenterHolder
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import app.listing.CatalogItemKind
import app.listing.CatalogListType
import app.settings2.DisplayPreferences
import app.recycler.StateListener
import app.settings.BundleArguments
import app.settings.CatalogTabsController
import app.catalog.ui.CatalogCategoryGridUpdater
import app.catalog.ui.CatalogRecyclerHolder
import app.catalog.ui.CategoryGridConfigurer
import app.catalog.ui.CategoryRecyclerConfigurer
import ui.ProjectFragmentBinding
import app.android.util.PhotoStyle
import java.io.IOException
import java.util.Collections

class CatalogCategoryGridFragment :
    BaseFragment<CatalogRecyclerHolder>(),
    CatalogPresenterHolder<CatalogController?>,
    StateListener {
    /**
     * Set in onCreate from the arguments; later methods dereference it with !!, so they must run
     * after onCreate.
     */
    var catalogItem: CatalogItem? = null
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside the attached span;
     * getController in the companion then returns null.
     */
    var controller: CatalogController? = null
    var adapter: CategoryAdapter? = null
    /**
     * Set only through the companion's setReloadPending and read in onStart.
     */
    var reloadPending = false

    override fun onStateChanged() {
        // Posting defers the reconfiguration to a later pass of the handler's looper instead of
        // running it inside the adapter's listener callback.
        handler.post { runWhenViewReady(CategoryRecyclerConfigurer(this)) }
    }

    fun showLoadError() {
        // Throws if the fragment is not attached to a host.
        val fragmentHost = host!!
        val error = DebugLogs.displayedError(RuntimeException("Cannot load category !"))
        val message = getString(R.string.error_generic)
        val report = error.report
        report.tag = message
        // Sends crash logs tagged with the current category, so catalogItem must already be set.
        DebugLogs.sendWithCrashLogs(
            CategoryLogAction(catalogItem!!.category)
        )
        (fragmentHost as BaseActivity).showError(report)
    }

    /**
     * Returns true only when a controller is attached and its multi-catalog controller is non-null
     * with bottomDisplay set; no controller or a null multi-catalog controller gives false.
     */
    fun isSpringboardEnabled(): Boolean {
        val catalogController = controller
        return if (catalogController != null) {
            val mcc =
                catalogController.multiCatalogController as CatalogTabsController?
            mcc != null && mcc.bottomDisplay
        } else {
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast result is kept until onDetach clears it.
        controller = (host!! as BaseActivity).getComponent(targetedController!!) as CatalogController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // randomCategories lives in the companion, so every instance shares it and the asset
        // folder is listed only for the first instance created in the process.
        if (randomCategories == null) {
            val categories = ArrayList<String?>()
            try {
                val names = requireContext().assets.list("randomcategories")!!
                Collections.addAll(categories, *names)
            } catch (e: IOException) {
                ServiceLocator.getAppImplementation()
                    .onError(DebugLogs.silentError(e).report)
            }
            // Stored even when listing failed, so an IOException leaves an empty list and the
            // listing is not retried.
            randomCategories = categories
        }
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            UiUtils.typefaceCache
            catalogItem =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BundleArguments.getCatalogItem(requireArguments())
                } else {
                    requireArguments().getSerializable("CATALOG_ITEM_KEY") as CatalogItem?
                }
                    ?: throw IllegalStateException(
                        "Could not retrieve CATALOG_ITEM_KEY serializable value."
                    )) as CatalogItem
        }

        // A catalog-specific photo style is resolved only when the item has a catalog; otherwise
        // PARENT_POLICY is used.
        val style = if (catalogItem!!.catalog != null) {
            PhotoStyleUtils.resolvePhotoStyle(
                catalogItem!!.catalog!!,
                catalogItem!!.category
            )
        } else {
            PhotoStyle.PARENT_POLICY
        }

        // This flag drives both the photo mode and the springboard item style.
        val alternativeSpringboard =
            resources.getBoolean(R.bool.use_alternative_springboard)
        val photoMode =
            if (alternativeSpringboard) ItemPhotoMode.WITH_PHOTO else ItemPhotoMode.SIMPLE
        // Example: a springboard item with the alternative flag set gets TINY_SIDE_PHOTO; a
        // non-springboard item in VISUALIZATION mode gets SMALL, and in any other mode BASIC.
        val style2 =
            if (catalogItem!!.displayMode === CatalogListType.SPRINGBOARD) {
                if (alternativeSpringboard) CategoryItemStyle.TINY_SIDE_PHOTO else CategoryItemStyle.TINY_PHOTO
            } else {
                if (controller!!.toolbarMode == ToolbarMode.VISUALIZATION) CategoryItemStyle.SMALL else CategoryItemStyle.BASIC
            }
        adapter = CategoryAdapter(
            this,
            style2,
            photoMode,
            style,
            randomCategories!!,
            isSpringboardEnabled()
        )
        // Registering here is what routes adapter state changes to onStateChanged.
        adapter!!.listeners.add(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_categories, container, false)
        // The root view is bound before the configurer is queued.
        bindRootView(view, savedInstanceState)
        runWhenViewReady(CategoryGridConfigurer(view, this))
        return view
    }

    override fun onDestroyView() {
        // The binding step is queued before super.onDestroyView runs.
        runWhenViewReady(ProjectFragmentBinding(this))
        super.onDestroyView()
    }

    override fun onDetach() {
        controller = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // The flag is not cleared here, so the error shows again on every start until
        // setReloadPending(false) is called.
        if (reloadPending) {
            showLoadError()
        }
    }

    /**
     * The refreshables are ignored; any call queues one grid update.
     */
    override fun addFilters(vararg refreshables: ToolboxSection) {
        runWhenViewReady(CatalogCategoryGridUpdater(this))
    }

    override fun createViewHolder(root: View): ConfiguratorScreen {
        return CatalogRecyclerHolder(root)
    }

    override fun onFirstStart() {
        // Only for category listings outside HOME mode; if the preference marks the screen active,
        // the host handles the same key as a URL.
        if (catalogItem!!.itemType == CatalogItemKind.CATEGORIES && controller!!.toolbarMode != ToolbarMode.HOME) {
            if (DisplayPreferences.isScreenActive(
                    requireContext(),
                    "CATALOG_SCREEN_CATEGORY_ID"
                )
            ) {
                (host!! as BaseActivity).handleUrl(
                    "CATALOG_SCREEN_CATEGORY_ID"
                )
            }
        }
    }

    companion object {
        @JvmStatic
        var randomCategories: ArrayList<String?>? = null

        @JvmStatic
        fun getController(fragment: CatalogCategoryGridFragment) = fragment.controller

        @JvmStatic
        fun getAdapter(fragment: CatalogCategoryGridFragment) = fragment.adapter

        @JvmStatic
        fun getHost(fragment: CatalogCategoryGridFragment) = fragment.host

        @JvmStatic
        fun setReloadPending(fragment: CatalogCategoryGridFragment, pending: Boolean) {
            fragment.reloadPending = pending
        }

        @JvmStatic
        fun showLoadErrorFrom(fragment: CatalogCategoryGridFragment) = fragment.showLoadError()

        // Number of grid columns, depending on where the catalog is displayed and on the springboard layout.
        fun getColumnCount(fragment: CatalogCategoryGridFragment): Int {
            val springboard = fragment.catalogItem!!.displayMode === CatalogListType.SPRINGBOARD
            var toolbarMode = fragment.controller!!.toolbarMode
            // The catalog's visualization state overrides the controller's mode, so FULLSCREEN
            // resources are used.
            if (fragment.controller!!.catalogState().visualizationMode) {
                toolbarMode = ToolbarMode.FULLSCREEN
            }
            // When bottom springboard display is enabled, the grid always has one column.
            var columns = 1
            if (!fragment.isSpringboardEnabled()) {
                // Example: DRAWER mode on a non-springboard item reads
                // category_recyclers_indrawer_columns.
                val columnsRes = when (toolbarMode) {
                    ToolbarMode.DRAWER ->
                        if (springboard) R.integer.category_recyclers_springboard_indrawer_columns
                        else R.integer.category_recyclers_indrawer_columns
                    ToolbarMode.HOME ->
                        if (springboard) R.integer.category_recyclers_springboard_inhome_columns
                        else R.integer.category_recyclers_inhome_columns
                    ToolbarMode.VISUALIZATION ->
                        if (springboard) R.integer.category_recyclers_springboard_visualization_columns
                        else R.integer.category_recyclers_visualization_columns
                    else ->
                        if (springboard) R.integer.category_recyclers_springboard_fullscreen_columns
                        else R.integer.category_recyclers_columns
                }
                columns = fragment.resources.getInteger(columnsRes)
            }
            return columns
        }
    }
}
