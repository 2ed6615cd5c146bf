/*
 * Base for parametric input pages. It resolves the CatalogController on attach, enables the
 * parametric constraints only when the base item has a configuration, and builds a shared scroll
 * layout into which each subclass inflates its own layout. Subclasses declare which dimensions and
 * item settings are required and how missing ones are shown. hasNoSelection ties these together by
 * refreshing, asking the constraints what is missing and passing the result to applySelection.
 * onAttach must set the controller before onCreate and onCreateView dereference it.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.ui.CatalogItemArgument
import app.catalog.ui.ParametricViewBinder
import app.catalog.ui.SectionHolder
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.settings.CatalogController
import app.catalog.Dimension2
import app.catalog.ItemSetting
import app.catalog.ToolbarMode
import com.talrerel.osmose.android.activities.fragments.controller

abstract class CatalogParametricBaseFragment<T : SectionHolder> : BaseFragment<T>() {
    /**
     * Read lazily on first use, which in onCreate happens only when arguments exist.
     */
    val baseCatalogItem: CatalogItem by lazy(CatalogItemArgument(this))

    var catalogController: CatalogController? = null

    abstract fun refreshParameters()

    abstract fun getLayoutResId(): Int

    abstract fun setupParameters()

    abstract fun getDimensionTypes(): Array<Dimension2>

    abstract fun getSelectionTypes(): Array<ItemSetting>

    abstract fun getHeaderText(): String

    abstract fun applySelection(
        dimensionsNotFilled: Set<Dimension2>,
        selectionNotFilled: Set<ItemSetting>,
    )

    abstract fun getNextButtonText(): String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        catalogController = (controller!! as BaseActivity).getComponent(targetedController!!) as CatalogController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, the constraints' enabled flag is left as it was.
        arguments?.let {
            catalogController!!.parametricState.constraints.enabled = baseCatalogItem.configuration != null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = inflater.inflate(R.layout.fragment_parametric__base, container, false)

        val parametricContainer = v.findViewById<ViewGroup>(R.id.fragment_parametric_scrollview)
        // The subclass layout is inflated without attaching and then added by hand, so it becomes
        // a direct child of the scroll view.
        inflater.inflate(getLayoutResId(), parametricContainer, false).also {
            parametricContainer.addView(it)
        }

        bindViews(v, savedInstanceState)

        // In fullscreen toolbar mode the root gets extra top padding equal to the action bar
        // margin, and other modes add 0.
        val toolbarHeight =
            if (catalogController!!.toolbarMode === ToolbarMode.FULLSCREEN) {
                (controller!! as BaseActivity).getActionBarMarginPx()
            } else {
                0
            }

        v.setPadding(v.paddingLeft, v.paddingTop + toolbarHeight, v.paddingRight, v.paddingBottom)

        parametricContainer.setPadding(
            parametricContainer.paddingLeft,
            parametricContainer.paddingTop,
            parametricContainer.paddingRight,
            parametricContainer.paddingBottom,
        )

        runWhenViewReady(ParametricViewBinder(this))
        return v
    }

    /**
     * After detach, any code that dereferences catalogController with !!, such as hasNoSelection,
     * throws.
     */
    override fun onDetach() {
        catalogController = null
        super.onDetach()
    }

    companion object {
        /**
         * refreshParameters is called before the missing sets are read. applySelection always
         * receives both sets, even when they are empty. The method returns true only when nothing
         * is missing; for example, a subclass with an empty selection array is decided by its
         * dimensions alone.
         */
        @JvmStatic
        fun hasNoSelection(fragment: CatalogParametricBaseFragment<*>): Boolean {
            fragment.refreshParameters()
            val dimensionsNotFilled = fragment.catalogController!!.parametricState.constraints
                .missingDimensions(*fragment.getDimensionTypes())
            val selectionNotFilled = fragment.catalogController!!.parametricState.constraints
                .missingItemSettings(*fragment.getSelectionTypes())
            fragment.applySelection(dimensionsNotFilled, selectionNotFilled)
            return dimensionsNotFilled.isEmpty() && selectionNotFilled.isEmpty()
        }
    }
}
