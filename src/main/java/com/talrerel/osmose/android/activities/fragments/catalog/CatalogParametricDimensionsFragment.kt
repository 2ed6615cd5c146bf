/*
 * Parametric page for the niche dimensions. Width, height and depth are required and no item
 * settings are, so hasNoSelection depends on those three values only. Most view work is deferred
 * through runWhenViewReady helpers, and the companion's static methods let callers queue the same
 * work. setupParameters clears the item count and width, and may then push a copy of the base
 * item, switched to the matching item-count mode, onto the back stack. The companion also holds a
 * static map shared by every instance.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.ui.DepthHeightToggle
import app.catalog.ui.FieldErrorDisplayer
import app.catalog.ui.GridHolder
import app.catalog.ui.ParametricDimensionsInflater
import app.catalog.ui.ParametricDimensionsInflater2
import app.catalog.ui.ParametricDimensionsRefresher
import app.catalog.ui.ParametricValueRefresher
import catalogui.ShowAddedParametersAction
import catalogui.ShowParametersAction
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.catalog.Dimension2
import app.catalog.ItemSetting
import app.listing.CatalogListType
import app.android.base.ConfiguratorScreen
import app.launch.AnimationMode

class CatalogParametricDimensionsFragment : CatalogParametricBaseFragment<GridHolder>() {
    override fun refreshParameters() {
        runWhenViewReady(ParametricDimensionsRefresher(this))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_parametric_dimensions

    /**
     * Does nothing once the controller is gone. ITEM_COUNT and ITEM_WIDTH are cleared before the
     * readiness check, so they are cleared even when no push follows.
     */
    override fun setupParameters() {
        catalogController?.let { catalog ->
            val parametricState = catalog.parametricState

            parametricState.constraints.setItemValue(ItemSetting.ITEM_COUNT, null)
            parametricState.constraints.setItemValue(ItemSetting.ITEM_WIDTH, null)
            val displayed: CatalogItem = baseCatalogItem
            // finishActionMode is only called when isReady is true, and a true result from it
            // stops the push.
            if (parametricState.fragment!!.isReady &&
                !parametricState.fragment!!.activity!!.finishActionMode()
            ) {
                val displayMode = displayed.displayMode
                // PARAMETRIC_DIMENSIONS leads to PARAMETRIC_ITEM_COUNT, and the OPTISSIME variant
                // leads to its OPTISSIME count. Any other mode throws IllegalArgumentException.
                val target = when (displayMode) {
                    CatalogListType.PARAMETRIC_DIMENSIONS -> CatalogListType.PARAMETRIC_ITEM_COUNT
                    CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME ->
                        CatalogListType.PARAMETRIC_ITEM_COUNT_OPTISSIME
                    else -> throw IllegalArgumentException("Unsupported parametric item : $displayMode")
                }

                // When there is no back stack, the push is skipped without error.
                parametricState.fragment!!.catalogData.backStack
                    ?.pushItem(CatalogItem.copyWithDisplayMode(displayed, target))
            }
        }
    }

    override fun getDimensionTypes(): Array<Dimension2> = arrayOf(Dimension2.WIDTH, Dimension2.HEIGHT, Dimension2.DEPTH)

    /**
     * Empty, so missingItemSettings has nothing to check.
     */
    override fun getSelectionTypes(): Array<ItemSetting> = emptyArray()

    override fun getHeaderText(): String = getString(R.string.dimensions_of_the_niche)

    override fun applySelection(
        dimensionsNotFilled: Set<Dimension2>,
        selectionNotFilled: Set<ItemSetting>,
    ) {
        // Only the missing dimensions are passed on; selectionNotFilled is not used here.
        runWhenViewReady(FieldErrorDisplayer(dimensionsNotFilled))
    }

    override fun getNextButtonText(): String = getString(R.string.next)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The base inflates the layouts, binds views and queues ParametricViewBinder before this
        // class queues its own inflater and registers a value refresher for when the view is
        // attached.
        val v = super.onCreateView(inflater, container, savedInstanceState)

        runWhenViewReady(ParametricDimensionsInflater(this, inflater))

        whenViewAttached(ParametricValueRefresher(this))

        return v
    }

    override fun createPresenter(view: View): ConfiguratorScreen = GridHolder(view)

    companion object {
        // Shared by every instance. getCache returns this same mutable map, not a copy.
        private val cache = HashMap<Any, Any?>()

        @JvmStatic
        fun getCache(): HashMap<Any, Any?> = cache

        // The parameters are nullable for Java callers, but all three are force-unwrapped, so any
        // null throws NullPointerException. showParameters and showAddedParameters unwrap only the
        // fragment and pass the inflater on as it is.
        @JvmStatic
        fun updateParameter(
            fragment: CatalogParametricDimensionsFragment?,
            inflater: LayoutInflater?,
            dimension2: Dimension2?,
        ) {
            fragment!!.runWhenViewReady(ParametricDimensionsInflater2(fragment, inflater!!, dimension2!!))
        }

        @JvmStatic
        fun showParameters(
            fragment: CatalogParametricDimensionsFragment?,
            inflater: LayoutInflater?,
        ) {
            fragment!!.runWhenViewReady(ShowParametersAction(fragment, inflater))
        }

        @JvmStatic
        fun showAddedParameters(
            fragment: CatalogParametricDimensionsFragment?,
            inflater: LayoutInflater?,
        ) {
            fragment!!.runWhenViewReady(ShowAddedParametersAction(fragment, inflater))
        }

        // True only for PARAMETRIC_DIMENSIONS_OPTISSIME; plain PARAMETRIC_DIMENSIONS and every
        // other mode give false.
        @JvmStatic
        fun isOptissime(fragment: CatalogParametricDimensionsFragment): Boolean {
            return fragment.baseCatalogItem.displayMode === CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME
        }

        // mode is force-unwrapped when the toggle is created, so a null mode throws.
        @JvmStatic
        fun setParameterVisibility(
            fragment: CatalogParametricDimensionsFragment,
            visible: Boolean,
            mode: AnimationMode?,
        ) {
            fragment.runWhenViewReady(DepthHeightToggle(mode!!, visible))
        }
    }
}
