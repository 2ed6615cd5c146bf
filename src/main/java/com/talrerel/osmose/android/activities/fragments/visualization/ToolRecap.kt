/*
 * Shows the project recap: the selected configurations with their price and a row of action
 * buttons for the cart, sending and saving the project. onAttach takes the recap presenter, a
 * projects handler and the sender controller from the host activity. It also registers the
 * fragment as a listener on the visualization presenter and the recap presenter, and onDetach
 * undoes both registrations. Presenter notifications reach onLoaded, which prices the
 * configurations the display mode shows, while RecapButtonsUpdater and showStep rebuild the
 * buttons. onCreate reads the components set in onAttach, so that order is required.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import app.core.options.CartMode
import app.android.base.ConfiguratorScreen
import app.presentation.state.ProjectListener
import app.callbacks2.ProjectListener2 as ProjectRecapListener
import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import app.presentation.state.ActionHandler
import app.presentation.state.CatalogArgs
import app.presentation.state.DisplayMode2 as RecapDisplayMode
import app.presentation.state.SenderController
import app.presentation.state.SenderFormListener
import app.presentation.state.ViewCallbacks
import app.core.ServiceLocator
import app.core.ToolboxSection
import app.dialog.KeyedDialog as SenderFormDialog
import app.merged.TextHelpers
import app.fragments.bindings.NavigationMode
import app.settings.ProjectRecapPresenter
import app.selection.ConfigurationSelection
import app.selection.ProjectSummary
import app.cart.quote.SenderControllerImpl
import app.core.options.ProjectPresenter as SessionStoreImpl
import app.visualization.ChooserMode
import visualization.ConfigurationSelectionFactory
import app.visualization.DisplayModeProvider
import visualization.EnvironmentMode
import app.visualization.EnvironmentModeResolver
import visualization.PriceUpdate
import visualization.ProjectSummaryPostAction
import app.visualization.RecapButtonsUpdater
import app.visualization.RecapFragmentHolder
import visualization.SenderFormResultHandler
import app.visualization.ToolRecapUpdater
import app.visualization.AddToCartClickListener
import app.visualization.CartAction
import app.visualization.CartOpenAction
import app.visualization.DirectSendButtonClick
import app.visualization.DirectSendButtonClickAction
import app.visualization.ToolRecapDialogShower
import app.visualization.ToolRecapEditionDialogOpener
import app.android.base.ButtonStyle
import app.android.base.ShapeStyle
import app.launch.ProductFormResolver
import app.launch.TitleButtonKind
import app.launch.ViewUtils
import com.talrerel.osmose.android.util.views.TalrerelButton

class ToolRecap : BaseFragment<RecapFragmentHolder>(), ViewCallbacks, ProjectListener, ProjectRecapListener {

    companion object {
        fun isReady(recap: ToolRecap): Boolean = recap.ready

        /**
         * The cast is unchecked, so a wrong T only fails later, where the result is used as that
         * type.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> getController(recap: ToolRecap): T? = recap.recapController as T?

        /** True while the recap container holds no child yet, so the first one fades in. */
        fun isFragmentMissing(recap: ToolRecap): Boolean =
            recap.childFragmentManager.findFragmentById(R.id.fragment_recap_container) == null

        /** Runs the transaction on the recap's child fragments. */
        fun <T> handleEvent(recap: ToolRecap, transaction: (FragmentTransaction) -> T) =
            recap.childFragmentTransaction { transaction(it) }

        /** Opens the quote form over the recap. */
        fun showForm(recap: ToolRecap) {
            // The same tag names the dialog and its fragment-manager entry, and one handler
            // instance serves as both the result listener and the callback.
            SenderFormDialog.newInstance(
                    "QuoteFormTag",
                    TextHelpers.stringOfFragment(recap, R.string.information),
                    TextHelpers.stringOfFragment(recap, R.string.validate)
            ).apply {
                val senderFormResultHandler = SenderFormResultHandler(recap)
                resultListener = senderFormResultHandler
                callback = senderFormResultHandler
                show(recap.childFragmentManager, "QuoteFormTag")
            }
        }

        /** Shows the details of the selected configuration. */
        fun showDetails(recap: ToolRecap) {
            // Returns without effect when the presenter is gone, as it is after onDetach.
            val presenter = recap.controller ?: return
            // Mode and configuration are set before notifyListeners so listeners read both new
            // values; with no single selection the configuration becomes null.
            presenter.displayMode = RecapDisplayMode.DETAILS_SINGLE
            presenter.configuration = presenter.projectState?.getSingleSelectedConfiguration()
            presenter.notifyListeners()
        }
    }

    /** The recap presenter, under the name the recap's actions read (the activity is [host]). */
    val controller: ProjectRecapPresenter?
        get() = recapController as ProjectRecapPresenter?

    /** The selection the recap shows. */
    val projectState: ConfigurationSelection?
        get() = controller?.projectState

    /** The recap's scope: opened on the cart it offers the cart (CART), on all items the project's sending (PROJECT). */
    val mode: CartMode
        get() = if (chooserMode == ChooserMode.CART_MODE) CartMode.CART else CartMode.PROJECT

    /**
     * Public read and write view of the private ready flag declared below.
     */
    var isReady: Boolean
        get() = ready
        set(value) {
            ready = value
        }

    /** Refreshes the recap's buttons and content to the presenter's display mode. */
    fun refreshContent() = runWhenActive(RecapButtonsUpdater(this))

    /**
     * Adds the button of the action to the recap's buttons row and to the holder's buttons; each
     * of the [count] buttons shown takes an equal share of the row (its weight sum is the count).
     */
    fun showStep(action: CartAction, count: Int) = updateView { holder ->
        val button = TalrerelButton(requireContext())
        button.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        button.text = when (action) {
            CartAction.ADD_TO_CART           -> getString(R.string.add_to_cart)
            CartAction.OPEN_CART             -> getString(R.string.cart)
            // The two send buttons differ only in the second flag given to resolveAvailableForm,
            // so each one can carry the label of a different form.
            CartAction.DIRECT_SEND_MAIN      -> com.bumptech.glide.AppHelpers.sendLabel(requireContext(), ProductFormResolver.instance.resolveAvailableForm(true, false, null, projectState), TitleButtonKind.SEND)
            CartAction.DIRECT_SEND_SECONDARY -> com.bumptech.glide.AppHelpers.sendLabel(requireContext(), ProductFormResolver.instance.resolveAvailableForm(true, true, null, projectState), TitleButtonKind.SEND)
            CartAction.PROJECT               -> getString(R.string.project)
        }
        when (action) {
            CartAction.ADD_TO_CART           -> button.setOnClickListener(AddToCartClickListener)
            CartAction.OPEN_CART             -> button.setOnClickListener(CartOpenAction(this))
            CartAction.DIRECT_SEND_MAIN      -> button.setOnClickListener(DirectSendButtonClickAction)
            CartAction.DIRECT_SEND_SECONDARY -> button.setOnClickListener(DirectSendButtonClick)
            // A saved project is edited, otherwise a new one is created; the dialog answers onProjectReady.
            CartAction.PROJECT               -> button.setOnClickListener {
                runChildOperation(operation = if (environmentMode.isEdition()) ToolRecapEditionDialogOpener(this) else ToolRecapDialogShower(this))
            }
        }
        ViewUtils.applyStyle(button, ButtonStyle.THEMABLE_NEUTRAL, ShapeStyle.ROUNDED)
        // The button joins the row, and the holder keeps it keyed by its action for later updates.
        holder.buttonsLayout.value.addView(button)
        holder.buttons[action] = button
    }

    /** Lays the buttons row out again with its new buttons and weight sum. */
    fun updateLayout() = updateView { it.buttonsLayout.value.requestLayout() }

    /**
     * Set in onAttach and cleared in onDetach; every presenter cast in this class reads it.
     */
    var recapController: SenderFormListener? = null

    private var sender: SenderController? = null
    private var ready: Boolean = false

    /**
     * Looked up under the drawer key or the activity key, depending on the opening mode.
     */
    var projectsController: ActionHandler? = null

    /* ===========
       = Actions =
       =========== */

    override fun onLoaded() {
        (recapController as ProjectRecapPresenter?)?.run {
            val displayMode = displayMode
            // A list mode prices every configuration, while a single-item mode prices only the
            // current one, which must then be non-null; a mode without content prices an empty
            // list. For example, three configurations in LIST mode are priced together, but in
            // DETAILS_SINGLE only one is.
            val configurations = when {
                displayMode.hasContent()   -> if (displayMode.displayList()) configurations else listOf(configuration!!)
                else                       -> emptyList<Configuration>()
            }
            // The price update is handed to runWhenActive rather than applied directly.
            ConfigurationPrices.priceForRecap(configurations).let { PriceUpdate(it) }.run(::runWhenActive)
        }
    }

    override fun onProjectReady(projectSummary: ProjectSummary) {
        // In edition mode the summary is posted back to the recap; otherwise the visualization's
        // current state is saved together with the summary in the session store.
        when {
            environmentMode.isEdition()  -> runWhenActive(ProjectSummaryPostAction(this, projectSummary))
            else                         -> (ServiceLocator.getSessionStore() as SessionStoreImpl).saveWithDetails(
                                                (ServiceLocator.getVisualizationPresenter() as VisualizationPresenter).model.currentState,
                                                projectSummary
                                            )
        }
    }

    override fun onClosed() {
    }

    /**
     * After a failure the buttons are rebuilt in the same way refreshContent rebuilds them.
     */
    override fun onError() {
        runWhenActive(RecapButtonsUpdater(this))
    }

    /* ===============
       = Life cycles =
       =============== */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ServiceLocator.getVisualizationPresenter() as VisualizationPresenter).addListener(this)
        // host!! and targetedController!! must already be set when the fragment attaches.
        projectsController = (host!! as BaseActivity).getComponent(
                if (openingMode == NavigationMode.DRAWER) CatalogArgs.PROJECTS_IN_DRAWER else CatalogArgs.PROJECTS_IN_ACTIVITY
        ) as ActionHandler?
        recapController = (host!! as BaseActivity).getComponent(targetedController!!) as SenderFormListener
        (recapController as ProjectRecapPresenter).addListener(this)
        // The sender is given the right toolbox container and the opening mode it works in.
        sender = (host!! as BaseActivity).getComponent(CatalogArgs.SENDER_IN_ACTIVITY) as SenderController
        (sender as SenderControllerImpl).initialize(R.id.visualization_toolbox_right_container, openingMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The recap takes the visualization's current state each time the fragment is created.
        recapController?.let {
            (it as ProjectRecapPresenter).setProjectState(
                    (ServiceLocator.getVisualizationPresenter() as VisualizationPresenter).model.currentState
            )
        }
        (sender as SenderControllerImpl?)?.senderFormResult = null
        // When the resource flag is set and all items are shown, the presenter's form result is
        // cleared too and the quote form opens at once.
        if (resources.getBoolean(R.bool.recap_display_form_on_open)
            && chooserMode == ChooserMode.ALL_MODE) {
            (recapController as ProjectRecapPresenter?)?.setSenderFormResult(null)
            showForm(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_recap, container, false)
        // A bottom menu layout gives the recap the full width; otherwise it takes a fixed width
        // from resources.
        root.layoutParams.width = if (resources.getBoolean(R.bool.configurator_menu_bottom_ui)) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            resources.getDimensionPixelOffset(R.dimen.visualization_recap_width)
        }
        bindViews(root, savedInstanceState)
        runWhenActive(ToolRecapUpdater(this, root))
        return root
    }

    /**
     * recapController!! assumes onAttach set it; both listener registrations are removed before
     * the references are cleared.
     */
    override fun onDetach() {
        (ServiceLocator.getVisualizationPresenter() as VisualizationPresenter).removeListener(this)
        (recapController!! as ProjectRecapPresenter).listeners.remove(this)
        recapController = null
        sender = null
        super.onDetach()
    }

    /* ===========
       = Actions =
       =========== */

    override fun onRefresh(vararg sections: ToolboxSection) {
        super.onRefresh(*sections)
        // Prices are recomputed on every refresh, whatever sections are named.
        onLoaded()
    }

    override fun createViewHolder(itemView: View): ConfiguratorScreen = RecapFragmentHolder(itemView)

    // Leaves the single configuration view and goes back to the list.
    override fun onBackPressed(): Boolean {
        recapController?.let {
            // Only modes that show a back button consume the press by returning true; other modes
            // let it pass with false.
            if ((it as ProjectRecapPresenter).displayMode.displayBackButton()) {
                (recapController as ProjectRecapPresenter).apply {
                    displayMode = RecapDisplayMode.LIST
                    configuration = null
                    notifyListeners()
                }
                return true
            }
        }

        return false
    }

    /**
     * The lazy values are resolved on first use and then kept for the fragment's life; a null
     * chooserMode makes mode PROJECT.
     */
    private val chooserMode: ChooserMode? by lazy(DisplayModeProvider(this))
    val configurationSelection: ConfigurationSelection by lazy(ConfigurationSelectionFactory)
    private val environmentMode: EnvironmentMode by lazy(EnvironmentModeResolver(this))
}
