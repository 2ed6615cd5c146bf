package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf

import app.chooser6.PartChooserHeaderDelegate
import app.chooser6.PartChooserSection
import app.chooser2.ChooserSection
import app.chooser2.PartChooserCategory
import android.os.Bundle
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.server.Catalog
import app.presentation.state.CatalogArgs
import app.chooser5.AdapterRefresher
import app.chooser5.AutoScrollEnabled
import app.chooser5.BottomMenuEnabled
import app.chooser5.ChooserItemsUpdate
import app.chooser5.ChooserSelectionUpdate
import app.chooser5.ClearPartsAction
import app.chooser5.EmptyActionProvider
import app.chooser5.FullscreenEnabled
import app.chooser5.ItemInserter
import app.chooser5.MiniContentFlag
import app.chooser5.RecyclerSetup
import app.chooser5.ScrollArrowUpdater as ViewReadyUpdate
import app.selection.PartLoadRequest
import app.android.util.PhotoStyle
import app.recycler.SelectionActionMode
import app.recycler.SelectionMode
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Leaf chooser content that lists parts in a grid; subclasses supply photo style, columns and
 * flags.
 */
abstract class ChooserItems_Base(
    controllerInstanceKey: CatalogArgs
) : Chooser_Base(controllerInstanceKey) {

    abstract fun photoStyle(catalog: Catalog): PhotoStyle

    abstract val hasError: Boolean

    /**
     * Number of columns to display for this content layout.
     */
    abstract fun getColumnCount(): Int

    abstract override val isSelectable: Boolean

    /**
     * Rules whether circular mask needs to be applied to the image thumbnails or not.
     */
    abstract val isCircular: Boolean

    protected val autoScroll: Boolean by lazy(AutoScrollEnabled(this))

    internal val compact: Boolean by lazy(BottomMenuEnabled(this))

    internal val circular: Boolean by lazy(FullscreenEnabled(this))

    /**
     * Whether the mini chooser layout is used.
     */
    val mini: Boolean by lazy(MiniContentFlag(this))

    internal var pendingSelection: Boolean = false

    internal lateinit var adapter: SelectionActionMode

    internal var itemsModel: PartChooserSection? = null

    /**
     * A single column in compact mode, otherwise the content's own column count.
     */
    internal fun columnCount(): Int = if (compact) 1 else getColumnCount()

    private fun updateWhenViewReady() {
        runWhenViewReady(ViewReadyUpdate(this))
    }

    override fun prepareItems(
        categories: ArrayList<*>?,
        persisted: LinkedHashMap<*, *>?
    ) = awaitValue(EmptyActionProvider, ChooserItemsUpdate(this, categories as ArrayList<ChooserSection>, persisted as LinkedHashMap<ChooserSection, PartChooserCategory>))

    override fun showItems(items: List<*>?) =
        runWhenActive(ChooserSelectionUpdate(this, items as List<PartChooserItem>))

    override fun showError() = runWhenActive(ClearPartsAction(this))

    override fun showEmpty() = runWhenActive(AdapterRefresher(this))

    override fun loadContent() = runWhenViewReady(RecyclerSetup(this))

    /**
     * Does nothing until onCreate has built the model. The part's section number picks the header
     * it is inserted under; a list without that header (no springboard headers) takes no row.
     */
    override fun onAccessoryChanged(newProgress: PartLoadRequest) {
        itemsModel?.apply {
            val item: PartChooserItem = newProgress.partChooserItem
            // The section number is narrowed to Int, so a value beyond Int range wraps.
            val index = item.sectionNumber().toInt()
            (getItem(index) as? PartChooserHeaderDelegate)?.let { runWhenActive(ItemInserter(this@ChooserItems_Base, item, it)) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied to a local so the null check also covers the later use of the property.
        val controller = chooserController
        if (controller != null) {
            val configuration: Configuration? = controller.chooserData.configuration
            if (configuration != null) {
                // The model needs both a controller and its configuration; missing either throws,
                // leaving adapter and itemsModel unset.
                val model = PartChooserSection(this, configuration, compact)
                this.adapter = SelectionActionMode(model, SelectionMode.MULTIPLE_SELECTION)
                this.itemsModel = model
                return
            }
        }
        throw IllegalStateException("No controller during init")
    }

    override fun onDestroyView() {
        this.chooserController?.let {
            // Detaches the controller from the selected items before the view goes away, so it no
            // longer refers to this view.
            itemsModel?.selectedItems?.remove(it)
        }
        super.onDestroyView()
    }

    companion object {
        /** The chooser's controller, for the update actions that work on the chooser from outside. */
        internal fun controllerOf(chooser: ChooserItems_Base) = chooser.chooserController

        /** Whether the chooser is shown, so that a trailing spacer row is worth adding. */
        internal fun isVisibleOf(chooser: ChooserItems_Base) = chooser.isVisible

        /** Size of the trailing spacer row, which also raises the scroll arrow. */
        internal fun rowCountOf(chooser: ChooserItems_Base) = chooser.getHeaderHeight()

        /** Refreshes the scroll arrow, on scroll and layout changes of the list. */
        @JvmStatic
        fun reloadOf(chooser: ChooserItems_Base) = chooser.updateWhenViewReady()
    }
}
