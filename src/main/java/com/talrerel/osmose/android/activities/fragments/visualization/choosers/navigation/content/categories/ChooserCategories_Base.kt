/*
 * An abstract chooser fragment that shows part categories in a list where several items can be
 * selected at once. onCreate must run first: it builds the ChooserSelectionSection, stores it in
 * menuUi and wraps it in a multi-selection SelectionActionMode. Each list callback then wraps its
 * work in a small runnable and hands it to the matching scheduler: awaitValue, view-ready,
 * active-only or the UI thread. Each subclass supplies filterSelection to narrow a selection to
 * one section.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories

import app.chooser6.ChooserSelectionSection
import android.os.Bundle
import app.chooser4.AutoApplyCallback as CategoriesRecyclerSetup
import app.chooser4.NoOpActionProvider
import app.chooser4.SectionsAdder
import app.chooser4.SectionsBuilder
import app.chooser4.ChooserCategoriesTask as UiRunnable
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs
import app.chooser2.ChooserSection
import app.chooser2.PartChooserCategory
import app.recycler.SelectionActionMode
import app.recycler.SelectionMode
import java.util.ArrayList
import java.util.LinkedHashMap

abstract class ChooserCategories_Base(
    controllerInstanceKey: CatalogArgs
) : Chooser_Base(controllerInstanceKey) {

    /**
     * This is set only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var selectionController: SelectionActionMode
    /**
     * This stays null until onCreate, and onDestroyView asserts it is non-null.
     */
    @JvmField internal var menuUi: ChooserSelectionSection? = null

    /** The chooser's controller, for the update actions that work on the chooser from outside. */
    internal val controllerOf get() = chooserController

    /** Whether the chooser is shown, so that a trailing spacer row is worth adding. */
    internal val hasMotorizationSection get() = isVisible

    /** Size of the trailing spacer row. */
    internal val rowCountOf get() = getHeaderHeight()

    /**
     * The same runnable type as showError but with code 1 instead of 0; when the fragment has no
     * activity nothing is posted and Unit is returned.
     */
    override fun showEmpty() = activity?.runOnUiThread(UiRunnable(this, 1)) ?: Unit

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * The categories argument is not read here; only the persisted map reaches SectionsBuilder.
     */
    override fun prepareItems(
        categories: ArrayList<*>?,
        persisted: LinkedHashMap<*, *>?
    ) = awaitValue(NoOpActionProvider, SectionsBuilder(persisted as LinkedHashMap<*, PartChooserCategory>, this))

    /**
     * The recycler setup is deferred until the view exists.
     */
    override fun loadContent() = runWhenViewReady(CategoriesRecyclerSetup(this))

    override fun showItems(items: List<*>?) = runWhenActive(SectionsAdder(this, items as List<PartChooserCategory>))

    override fun showError() = activity?.runOnUiThread(UiRunnable(this, 0)) ?: Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A boolean resource picks the section's bottom-menu layout, so it can differ per device
        // configuration.
        val section = ChooserSelectionSection(this, resources.getBoolean(R.bool.configurator_menu_bottom_ui))
        menuUi = section
        selectionController = SelectionActionMode(section, SelectionMode.MULTIPLE_SELECTION)
    }

    override fun onDestroyView() {
        // The controller is unregistered from the section's listeners before the view is torn
        // down; either !! throws if onCreate never ran or the controller is null.
        menuUi!!.chooserListeners.remove(chooserController!!)
        super.onDestroyView()
    }

    abstract fun filterSelection(
        selectedItems: List<*>,
        items: ChooserSection?
    ): List<*>
}
