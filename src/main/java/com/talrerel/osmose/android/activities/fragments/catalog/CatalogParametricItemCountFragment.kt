/*
 * Lets the user pick a door count for a parametric item. When the view is created, the column
 * count is chosen from the toolbar mode. The lowest and highest door counts allowed for the width
 * held in the parametric constraints are then computed, and one count button is added for each
 * value in that range. The count defaults to the midpoint of the range, but it is written into the
 * constraints only when no count is stored yet. selectChoice records a pick in both the
 * companion's itemCount and the constraints, then queues ItemCountHighlighter to run again.
 * Because itemCount lives in the companion, every instance shares it.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.base.ConfiguratorScreen
import app.catalog.Dimension2
import app.catalog.Dimension2.WIDTH
import app.catalog.ItemSetting
import app.catalog.ItemSetting.ITEM_COUNT
import app.catalog.ToolbarMode.DRAWER
import app.catalog.ToolbarMode.FULLSCREEN
import app.catalog.ToolbarMode.HOME
import app.catalog.ToolbarMode.VISUALIZATION
import com.talrerel.osmose.android.duvivier.R
import app.listing.CatalogAction.ADD_TO_CART
import app.listing.CatalogAction.DISPLAY_CATEGORY
import app.listing.CatalogAction.VISUALIZE
import app.settings.CatalogController
import app.catalog.ui.ItemCountHighlighter
import app.catalog.ui.ParametricColumnCountSetter
import app.catalog.ui.ParametricItemCountButtonAdder
import app.catalog.ui.ViewStateHolder

/**
 * Used to choose door count for a parametric item.
 */
class CatalogParametricItemCountFragment :
    CatalogParametricBaseFragment<ViewStateHolder>() {
    override fun getLayoutResId(): Int = R.layout.fragment_parametric_itemcount

    override fun createViewHolder(root: View): ConfiguratorScreen =
        ViewStateHolder(root)

    override fun setupParameters() {
        // Setup only hands the base item to the parametric state's next-button handler; this
        // screen has nothing of its own to prepare.
        catalogController!!.parametricState.onNextButtonClick(baseCatalogItem)
    }

    override fun refreshParameters() = Unit

    override fun getDimensionTypes(): Array<Dimension2> = arrayOf()

    override fun getSelectionTypes(): Array<ItemSetting> = arrayOf(ITEM_COUNT)

    override fun getHeaderText(): String = getString(R.string.doors_count)

    override fun applySelection(dimensionTypes: Set<Dimension2>,
                                selectionTypes: Set<ItemSetting>) = Unit

    /**
     * Maps the item's end action to the label of the next button; any end action outside these
     * three throws.
     */
    override fun getNextButtonText(): String = when (baseCatalogItem.endAction) {
        ADD_TO_CART -> getString(R.string.add_to_cart)
        DISPLAY_CATEGORY -> getString(R.string.next)
        VISUALIZE -> getString(R.string.display_in_3d)
        else -> throw IllegalArgumentException("Unsupported parametric end action : " +
            baseCatalogItem.endAction)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The when has no else branch, so these four modes cover every ToolbarMode value.
        val columnSetter = when (catalogController!!.toolbarMode) {
            DRAWER -> ParametricColumnCountSetter(R.integer.parametric_itemcount_columns_drawer)
            VISUALIZATION -> ParametricColumnCountSetter(R.integer.parametric_itemcount_columns_configurator)
            FULLSCREEN, HOME -> ParametricColumnCountSetter(R.integer.parametric_itemcount_columns_fullscreen)
        }
        viewHolder withScreen columnSetter

        val constraints = catalogController!!.parametricState.constraints
        val configurationWidth = constraints.getDimensionValue(WIDTH)!!
        val configuration = baseCatalogItem.parametricConfiguration!!
        val minDoorCount = configuration.minimumDoorCountFor(configurationWidth)
        val maxDoorCount = configuration.maximumDoorCountFor(configurationWidth)
        // Integer division truncates, so min 2 and max 5 give (2 + 5) / 2 = 3. This overwrites the
        // shared itemCount on every view creation, even when the constraints already hold a count.
        itemCount = (minDoorCount + maxDoorCount) / 2

        if (constraints.getItemValue(ITEM_COUNT) == null) {
            constraints.setItemValue(ITEM_COUNT, itemCount)
        }

        // The range is inclusive: min 2 and max 4 add buttons for 2, 3 and 4. If min exceeds max,
        // no buttons are added.
        for (count in minDoorCount..maxDoorCount) {
            viewHolder withScreen ParametricItemCountButtonAdder(inflater, count, this)
        }
        runWhenViewReady(ItemCountHighlighter(this))

        return view
    }

    /** A count button chooses its count, which the buttons then show. */
    fun selectChoice(count: Int) {
        // Both the companion value and the constraint are updated, so the next highlight pass and
        // later screens see the same count.
        itemCount = count
        catalogController!!.parametricState.constraints.setItemValue(ITEM_COUNT, count)
        refreshCatalog(this)
    }

    companion object {
        /** Count selected by the user, init in onCreateView */
        @JvmStatic
        var itemCount: Int = 1

        /** Runs [ItemCountHighlighter] again once the view is ready. */
        @JvmStatic
        fun refreshCatalog(fragment: CatalogParametricItemCountFragment) {
            fragment.runWhenViewReady(ItemCountHighlighter(fragment))
        }
    }
}
