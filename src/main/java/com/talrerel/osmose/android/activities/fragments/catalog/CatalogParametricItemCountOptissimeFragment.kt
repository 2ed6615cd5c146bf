/*
 * Lets the user choose between the minimum and maximum door sizes of an optissime configuration by
 * means of two radio buttons. Each button's door count comes from its size and the configured
 * width, computed by ParametricConfiguration.optissimeNumberOfDoorsFor. Setup subscribes a
 * ParametricItemCountFactory to the "optissime_furniture" channel. View creation and refresh each
 * queue a view-ready task: the radio updater on creation and the count-change listener on refresh.
 * The companion helpers forward to the instance methods so that those tasks can reach them through
 * a fragment reference.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.android.base.ConfiguratorScreen
import app.catalog.Dimension2
import app.catalog.Dimension2.WIDTH
import app.catalog.ItemSetting
import app.catalog.ItemSetting.ITEM_COUNT
import app.catalog.ItemSetting.ITEM_WIDTH
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.ParametricConfiguration
import java.math.BigDecimal
import app.settings.CatalogController
import app.catalog.ui.FooterHolder
import app.catalog.ui.OptissimeCountChangeListener
import app.catalog.ui.ParametricItemCountFactory
import app.catalog.ui.ParametricItemCountRadioUpdater

/**
 * Used to choose door count and size for an optissime item.
 */
class CatalogParametricItemCountOptissimeFragment :
    CatalogParametricBaseFragment<FooterHolder>() {
    override fun getLayoutResId() = R.layout.fragment_parametric_optissimeitemcount

    override fun createViewHolder(root: View): ConfiguratorScreen = FooterHolder(root)

    override fun setupParameters() {
        val factory = ParametricItemCountFactory(this)
        subscriptions.subscribe("optissime_furniture", factory)
    }

    override fun refreshParameters() {
        runWhenViewReady(OptissimeCountChangeListener(this))
    }

    override fun getDimensionTypes(): Array<Dimension2> = arrayOf()

    override fun getSelectionTypes(): Array<ItemSetting> = arrayOf(ITEM_COUNT, ITEM_WIDTH)

    override fun getHeaderText(): String = getString(R.string.doors_count)

    override fun applySelection(dimensionTypes: Set<Dimension2>,
                                selectionTypes: Set<ItemSetting>) = Unit

    override fun getNextButtonText(): String = getString(R.string.display_in_3d)

    /**
     * Resolves a radio button's id to a door size. Only the two optissime radio ids are accepted;
     * any other id throws, and a missing configuration or size fails at the !!.
     */
    fun getOptissimeDoorSize(button: RadioButton): BigDecimal {
        return when (button.id) {
            R.id.fragment_parametric_optissime_radio_min ->
                baseCatalogItem.parametricConfiguration!!.optissimeDoorSizeMin!!
            R.id.fragment_parametric_optissime_radio_max ->
                baseCatalogItem.parametricConfiguration!!.optissimeDoorSizeMax!!
            else -> throw IllegalArgumentException("Unsupported radio button id !")
        }
    }

    fun getOptissimeDoorCount(button: RadioButton): Int {
        val doorSize = getOptissimeDoorSize(button)
        // The width constraint must already be set; a null width throws here.
        val configurationWidth = catalogController!!.parametricState.constraints.getDimensionValue(WIDTH)!!
        return ParametricConfiguration.optissimeNumberOfDoorsFor(doorSize, configurationWidth)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        runWhenViewReady(ParametricItemCountRadioUpdater(this))

        return view
    }

    companion object {
        /** Sets the button's label from its door count and door size. */
        fun setDoorsLabel(fragment: CatalogParametricItemCountOptissimeFragment,
                          button: RadioButton) {
            // The door size is truncated by BigDecimal.toInt before formatting, so a size of 60.5
            // shows as 60.
            button.text = fragment.getString(R.string.sentence_optissime_doors,
                fragment.getOptissimeDoorCount(button),
                fragment.getOptissimeDoorSize(button).toInt())
        }

        fun getDoorSize(fragment: CatalogParametricItemCountOptissimeFragment, button: RadioButton) =
            fragment.getOptissimeDoorSize(button)

        fun getDoorCount(fragment: CatalogParametricItemCountOptissimeFragment, button: RadioButton) =
            fragment.getOptissimeDoorCount(button)

        /**
         * Returns the fragment's host and throws if the fragment is not attached.
         */
        @JvmStatic
        fun getPresenter(fragment: CatalogParametricItemCountOptissimeFragment) =
            fragment.host!!
    }
}
