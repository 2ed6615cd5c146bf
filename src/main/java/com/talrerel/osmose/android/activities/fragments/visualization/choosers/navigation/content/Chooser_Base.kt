/*
 * Base fragment for chooser content. It attaches to the ChooserController registered under its key
 * in the host BaseActivity, listens to both that controller and the primary model, and drops both
 * on detach. onCreateView inflates the content layout, registers a ContentEventHandler, calls the
 * subclass's loadContent and, if the controller already has results, queues a sections update.
 * Subclasses supply the title, content loading and item preparation; the accessory callbacks and
 * the display hooks do nothing here. runAfterMinimumDelay holds a block back until a minimum time
 * has passed since construction.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ToolboxSection as Section
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.content.ChooserConfigInitializer
import app.content.ChooserView
import app.content.ContentEventHandler
import app.content.ContentReload
import app.content.EmptyMessageInitializer
import app.content.ErrorMessageInitializer
import app.content.LoadingMessageInitializer
import app.content.SectionsUpdate
import app.events2.AccessoryListener
import app.filter.DisplayFilter
import app.recycler.SelectableAdapter
import app.recycler.StateListener
import app.selection.PartLoadRequest
import app.settings.ChooserController as DefaultChooserController
import app.android.base.ConfiguratorScreen as FragmentViewHolder
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs
import app.settings.ChooserController
import app.presentation.state.SectionsView
import com.talrerel.osmose.core.model.objects.server.Accessory
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Root of chooser content
 */
abstract class Chooser_Base(private val controllerInstanceKey: CatalogArgs) :
    BaseFragment<ChooserView>(), StateListener, SectionsView, AccessoryListener {

    /**
     * Null outside the attach–detach span; every use below goes through ?. or a local null check.
     */
    internal var chooserController: DefaultChooserController? = null
    /** When the fragment was built; [runAfterMinimumDelay] counts its delay from it. */
    private val creationTime = System.currentTimeMillis()
    /**
     * These messages and the filter are each computed on first read by an initializer built on
     * this fragment.
     */
    private val loadingMessage: String by lazy(LoadingMessageInitializer(this))
    open val isSelectable = true
    val chooserConfig: DisplayFilter by lazy(ChooserConfigInitializer(this))
    val errorMessage by lazy(ErrorMessageInitializer(this))
    val emptyMessage by lazy(EmptyMessageInitializer(this))
    open fun getHeaderHeight(): Int = 0
    abstract val title: String
    abstract fun loadContent()
    /**
     * onRefresh invokes the result only when it is a () -> Unit.
     */
    abstract fun prepareItems(items: ArrayList<*>?, returnedSectionsToDisplay: LinkedHashMap<*, *>?): Any?

    final override fun onRefresh() {
        // Items are refreshed even when the state or section turns out missing.
        chooserController?.refreshItems()
        // The content shows the section its filter resolves to, down to the filter's category
        // (the targets' content, with no sections, builds its own).
        val state = chooserController?.chooserData ?: return
        val section = chooserConfig.resolveSection(state) ?: return
        // With no resolved item, the section's root item is used. Example: section S resolved with
        // no item calls prepareItems([S], {S: S.rootItem}).
        val category = chooserConfig.resolveItem(state) ?: section.rootItem
        (prepareItems(arrayListOf(section), linkedMapOf(section to category)) as? () -> Unit)?.invoke()
    }

    /**
     * Display hooks default to no-ops for subclasses to override.
     */
    override fun showError() = Unit

    override fun showEmpty() = Unit

    override fun hideLoading() = Unit

    override fun showItems(sectionsToDisplay: List<*>?) = Unit

    /** Empties the list of results shown. */
    fun clearResults() = clearItems()

    /** Empties the list of items shown. */
    fun clearItems() = runWhenViewReady { (it.recyclerView().adapter as? SelectableAdapter)?.postItems(emptyList()) }

    /** Redraws the list. */
    override fun refresh() = runWhenViewReady { (it.recyclerView().adapter as? SelectableAdapter)?.notifyAllChanged() }

    /**
     * These three are final no-ops, so subclasses cannot react to adds, quantities or removals;
     * onAccessoryChanged stays open.
     */
    final override fun onAccessoryAdded(accessory: Accessory) = Unit

    final override fun onAccessoryQuantity(quantity: Long, accessory: Accessory) = Unit

    final override fun onAccessoryRemoved(
        instanceId: Long,
        accessory: Accessory,
    ) = Unit

    override fun onAccessoryChanged(newProgress: PartLoadRequest) = Unit

    /**
     * The accessory selection is applied, with both flags false, only when refreshItems returns a
     * non-empty list; needsRefresh is cleared either way.
     */
    override fun onStateChanged() {
        chooserController?.apply {
            refreshItems().takeIf { refreshedFilters -> refreshedFilters.isNotEmpty() }?.let { refreshedFilters ->
                applyAccessorySelection(refreshedFilters, false, false)
            }
            needsRefresh = false
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceLocator.getPrimaryModel().addListener(this)
        // The cast throws if the host is not a BaseActivity or if the component is not a
        // ChooserController.
        chooserController = ((host!! as BaseActivity).getComponent(controllerInstanceKey) as ChooserController)
            .apply { addListener(this@Chooser_Base) }
    }

    final override fun onDetach() {
        ServiceLocator.getPrimaryModel().removeListener(this)
        chooserController?.removeListener(this)
        chooserController = null
        super.onDetach()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_part_chooser_content, container, false)
        bindViews(rootView, savedInstanceState)
        // A new ContentEventHandler is registered each time the view is created.
        eventDispatcher.register(ContentEventHandler(this))
        // Called while the view is still being built; the subclass shown here queues its work with
        // runWhenViewReady.
        loadContent()
        chooserController?.let {
            // Updates sections here only when results already exist; addFilters covers the case
            // without results.
            if (it.chooserData.hasResults) runWhenViewReady(SectionsUpdate(this))
        }

        return rootView
    }

    final override fun addFilters(vararg refreshables: Section) {
        super.addFilters(*refreshables)
        // Only when shouldRefresh, given no specific section, accepts these sections and the
        // controller has no results yet are the sections update and then the content reload
        // queued, in that order.
        if (BaseActivity.shouldRefresh(null, refreshables = *refreshables)) {
            val chooserController = this.chooserController
            if (chooserController != null && !chooserController.chooserData.hasResults) {
                runWhenViewReady(SectionsUpdate(this))
                runWhenViewReady(ContentReload(this))
            }
        }
    }

    /**
     * Building the holder reads the loading message, which is computed at that point.
     */
    override fun createViewHolder(root: View): FragmentViewHolder = ChooserView(root, loadingMessage)

    companion object {

        /**
         * Runs [block] once at least [delay] ms have passed since the fragment was created.
         */
        @JvmStatic
        fun runAfterMinimumDelay(backHandler: Chooser_Base, delay: Long, block: () -> Unit) {
            // Example: with delay 500 and a fragment created 200 ms ago, the block is posted 300
            // ms later; if it was created 800 ms ago, it is posted at once. A delay of zero or
            // less also posts at once, so the block always runs through the handler and never
            // inline.
            val handler: Handler = backHandler.handler
            if (delay > 0) {
                val timeToWaitBeforeInvoke: Long =
                    delay - (System.currentTimeMillis() - backHandler.creationTime)
                if (timeToWaitBeforeInvoke > 0) {
                    handler.postDelayed({ block() }, timeToWaitBeforeInvoke)
                } else {
                    handler.post { block() }
                }
            } else {
                handler.post { block() }
            }
        }
    }
}
