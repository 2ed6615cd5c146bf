/*
 * Shows the datasheet of one catalog item, driven by the datasheet presenter that the host
 * activity's catalog controller provides. onAttach reads the item from the arguments, registers
 * this fragment with the presenter and asks it to load the item's furniture datasheet. Changes to
 * the views go through helper objects queued with runWhenViewReady: the details-tab refresher,
 * recycler setup and content binder. The open pop-up panel is saved in onSaveInstanceState and
 * read back in onCreate. onDetach unregisters this fragment and clears the references, so
 * presenter and catalogController are usable only between onAttach and onDetach.
 */
package com.talrerel.osmose.android.activities.fragments.datasheet

import analytics2.AnalyticsFeature
import analytics2.AnalyticsRegistry
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.settings.BundleArguments
import com.bumptech.glide.request.RequestOptions
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.adapters.PhotoAdapter
import com.talrerel.osmose.android.adapters.ProviderInterface
import com.talrerel.osmose.android.adapters.FragmentProviderAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.settings.CatalogController
import datasheet.ui.DatasheetContentBinder
import datasheet.ui.DatasheetFragmentCompanion
import datasheet.ui.DatasheetRecyclerSetup
import datasheet.ui.DescriptionViewHolder
import datasheet.ui.DetailsTabRefresher
import datasheet.ui.FurnitureRequestSender
import datasheet.ui.PanelState
import app.merged.TextHelpers
import app.android.util.PhotoStyle
import app.settings2.DisplayPreferences
import presenters.AutoApplyCallback
import app.settings.DatasheetPresenter as CatalogPresenterHolder
import presenters.UrlHandler
import app.core.ToolboxSection
import app.android.base.ButtonConfig as ShowcaseDetails
import app.android.base.ShowcaseProvider
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import app.ui2.shouldRefresh
import com.talrerel.osmose.android.activities.fragments.controller

/**
 * Fragment showing the datasheet of a catalog item.
 */
class DatasheetFragment : BaseFragment<DescriptionViewHolder>(), AutoApplyCallback,
    UrlHandler, ProviderInterface {

    /**
     * Assigned in onAttach from the catalog controller's datasheetController and set to null in
     * onDetach, so code outside that window reaches it with safe calls.
     */
    var presenter: CatalogPresenterHolder? = null
    /**
     * Set to null in onDetach after this fragment is removed as its listener.
     */
    var catalogController: CatalogController? = null
    /**
     * Non-null once onAttach returns, because onAttach fails if the argument is missing.
     */
    var catalogItem: CatalogItem? = null
    var adapter: FragmentProviderAdapter? = null
    /**
     * The pop-up panel currently open. It is HIDDEN by default and when the saved state holds no
     * value, and it is stored under EXTRA_FURNITURE_DESCRIPTION_POP_UP_STATE.
     */
    var popUpState: PanelState = PanelState.HIDDEN
    var photoAdapter: PhotoAdapter? = null

    /**
     * Only the visualize-screen id is handled, and it returns true; any other url, including null,
     * returns false.
     */
    override fun handleUrl(url: String?): Boolean {
        return if ("FURNITURE_SCREEN_VISUALIZE_ID" == url) {
            val details = ShowcaseDetails()
            val providerTag = TextHelpers.stringOfFragment(this, R.string.datasheet_your_feedback_url)
            // The feedback button is added only when the feedback url string is non-blank;
            // otherwise the showcase opens with default details.
            if (!providerTag.isBlank()) {
                details.label = TextHelpers.stringOfFragment(this, R.string.your_feedback_3d)
                details.dismissOnClick = true
                // The click handler gets this fragment, the tag and the same label shown on the
                // button.
                details.onClick = DatasheetFragmentCompanion(this, providerTag, details.label)
            }
            ShowcaseProvider.show(
                requireActivity(),
                R.layout.showcase_details_visualize,
                R.string.product,
                R.string.sentence_help_furniture,
                "FURNITURE_SCREEN_VISUALIZE_ID",
                details
            )
            true
        } else {
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On API 33 and above the item is read through BundleArguments; older versions use the
        // deprecated getSerializable with EXTRA_CATALOG_ITEM.
        val catalogItem: CatalogItem? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BundleArguments.getDatasheetCatalogItem(requireArguments()) as CatalogItem?
        } else {
            @Suppress("DEPRECATION")
            requireArguments()
                .getSerializable(EXTRA_CATALOG_ITEM) as CatalogItem?
        }
        // A missing item throws IllegalStateException here, so attach does not go on without one.
        checkNotNull(catalogItem) { "Could not retrieve $EXTRA_CATALOG_ITEM serializable value." }
        this.catalogItem = catalogItem
        // The host must be a BaseActivity, and controller and targetedController must be non-null;
        // otherwise the cast or !! throws.
        val baseActivity = controller as BaseActivity?
        val catalogController =
            baseActivity!!.getComponent(targetedController!!) as CatalogController
        val someCatalogPresenter = catalogController.datasheetController
        this.catalogController = catalogController
        presenter = someCatalogPresenter
        // The presenter is initialized before the listener is registered and before the load is
        // requested.
        someCatalogPresenter.initializeIfNeeded()
        someCatalogPresenter.addListener(this)
        val configuration = catalogItem.configurationPair
        // The datasheet is requested only when the item has a configuration pair with a non-null
        // furnitureId; otherwise nothing is loaded here.
        if (configuration != null) {
            val configurationId = configuration.furnitureId
            if (configurationId != null) {
                someCatalogPresenter.loadDatasheet(
                    configurationId,
                    catalogController.parametricInformation
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a fresh start there is no saved state, and popUpState keeps HIDDEN.
        if (savedInstanceState != null) {
            popUpState = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleArguments.getFurnitureDescriptionPopUpState(
                    savedInstanceState
                ) as PanelState?
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getSerializable(EXTRA_FURNITURE_DESCRIPTION_POP_UP_STATE) as PanelState?
            }) ?: PanelState.HIDDEN
        }
        // The adapter receives this fragment for both of its parameters and is rebuilt on every
        // onCreate.
        adapter = FragmentProviderAdapter(this, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflateView(inflater, container, savedInstanceState, R.layout.fragment_description)
        .also { runWhenViewReady(DetailsTabRefresher(this@DatasheetFragment)) }

    override fun onDetach() {
        // Each reference is unregistered before it is cleared, so the presenter no longer holds
        // this fragment as a listener after detach.
        if (catalogController != null) {
            catalogController!!.removeListener(this)
            catalogController = null
        }
        if (presenter != null) {
            presenter!!.removeListener(this)
            presenter = null
        }
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(EXTRA_FURNITURE_DESCRIPTION_POP_UP_STATE, popUpState)
    }

    override fun onStart() {
        super.onStart()
        // Recycler setup and content binding run only when the presenter exists and already has a
        // configuration.
        presenter?.let {
            if (presenter!!.hasConfiguration()) {
                showNavigationHelp()
            }
        }
    }

    override fun onStop() {
        presenter?.let {
            // The end of datasheet viewing is reported only while a configuration is loaded, and
            // before super.onStop.
            if (presenter!!.hasConfiguration()) {
                presenter!!.datasheetState!!.configuration?.let {
                    AnalyticsRegistry.getProductTracker()
                        .trackFurnitureEnd(AnalyticsFeature.DATASHEET, it.furniture())
                }
            }
        }
        super.onStop()
    }

    override fun addFilters(vararg refreshables: ToolboxSection) {
        // The details tab is refreshed only when shouldRefresh accepts BOOKMARKS against the given
        // sections.
        if (shouldRefresh(
                ToolboxSection.BOOKMARKS,
                refreshables = *refreshables
            )
        ) {
            runWhenViewReady(DetailsTabRefresher(this))
        }
    }

    override fun createViewHolder(root: View): DescriptionViewHolder {
        return DescriptionViewHolder(root)
    }

    override fun onFirstStart() {
        // The showcase opens on first start only when the preferences mark the visualize screen as
        // active.
        if (DisplayPreferences.isScreenActive(
                requireContext(),
                "FURNITURE_SCREEN_VISUALIZE_ID"
            )
        ) {
            (controller as BaseActivity?)!!.handleUrl("FURNITURE_SCREEN_VISUALIZE_ID")
        }
    }

    override fun showNavigationHelp() {
        // Recycler setup is queued before content binding.
        runWhenViewReady(DatasheetRecyclerSetup(this))
        runWhenViewReady(DatasheetContentBinder(this))
    }

    /** A newly bound datasheet starts from the top: the list and the header photo scroll back. */
    fun refreshView() = updateView {
        it.recycler.scrollToPosition(0)
        it.scrollPhoto(0)
    }

    /** Runs the operation with the views and this fragment's child fragment manager. */
    fun runChildOperation(operation: (DescriptionViewHolder, FragmentManager) -> Unit) {
        updateView { operation(it, childFragmentManager) }
    }

    // Hides the datasheet panels when the description pop-up is shown.
    override fun shouldShowNavigationHelp(): Boolean {
        // Returns true only for DESCRIPTION, after hiding the datasheet fragments. A null
        // presenter skips the hiding but still returns true.
        return if (popUpState == PanelState.DESCRIPTION) {
            presenter?.hideDatasheetFragments()
            true
        } else {
            false
        }
    }

    internal companion object {
        /**
         * Shared Glide options: fit-center, no animation, and the load size scaled by the default
         * text scale, which sizeMultiplier requires to be between 0 and 1. For example, 0.5 loads
         * images at half size.
         */
        val REQUEST_OPTIONS: RequestOptions =
            PhotoStyleUtils.photoStyleOptions(PhotoStyle.FIT_CENTER)
                .dontAnimate()
                .sizeMultiplier(UiUtils.defaultTextScale)

        private const val EXTRA_FURNITURE_DESCRIPTION_POP_UP_STATE =
            "FurnitureDescriptionFragmentPopUpState"

        private const val EXTRA_CATALOG_ITEM = "DATASHEET_CATALOG_ITEM_KEY"
    }
}
