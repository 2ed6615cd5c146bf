/*
 * Sets up the catalog's top navigation screen. onCreate maps the three tab buttons and stacks the
 * title bar, middle bar and bottom bar vertically in a ConstraintLayout. The order of the two
 * lower rows depends on a boolean resource. It then creates and shows the title holder and applies
 * one background colour to it. The bars are lazy, so their views are first looked up while
 * onCreate sets their constraints. onDestroy empties the button map and destroys the title holder.
 */
package app.catalog.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.android.base.TintableView as BackgroundTintable
import app.android.base.ConfiguratorScreen
import app.catalog.CatalogTab
import app.visualization.ConfiguratorTitleHolder
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton
import app.merged.TextHelpers

class CatalogTopNavigationHolder(
    root: View, private val partChooserActive: Boolean
) : ConfiguratorScreen(root) {
    /**
     * Tab-to-button map, empty until onCreate fills it and cleared again in onDestroy.
     */
    val buttons = HashMap<CatalogTab, View>()

    /**
     * The flag picks which title-bar layout to inflate and is also passed on to the holder.
     */
    val topBar: ConfiguratorTitleHolder by lazy {
        ConfiguratorTitleHolder(
            findViewById(if (partChooserActive) R.id.fragment_catalog_top_bar_part_chooser_style else R.id.fragment_catalog_top_bar_classic_style),
            partChooserActive
        )
    }

    /**
     * Built by its provider on first access, which happens inside onCreate while the constraints
     * are set.
     */
    val bottomBar: View by lazy { MultiCatalogContainerProvider(this)() }
    private val middleBar: View by lazy { MultiCatalogButtonsContainerProvider(this)() }
    private val filterBar: View by lazy { MultiCatalogButtonsProvider(this)() }

    override fun onCreate(bundle: Bundle?) {
        buttons[CatalogTab.BOOKMARKS] = findViewById(R.id.multi_catalog_bookmarks_button)
        buttons[CatalogTab.CATALOG] = findViewById<TalrerelButton>(R.id.multi_catalog_main_button).apply {
            text = TextHelpers.stringOf(context, R.string.catalog)
        }
        buttons[CatalogTab.COLLECTION] = findViewById(R.id.multi_catalog_collection_button)

        // In part-chooser mode the collapsible row wraps its content. Otherwise it gets 0, which
        // in ConstraintLayout means MATCH_CONSTRAINT, so the row stretches to fill the space
        // between its neighbours.
        val licenceDisabledRowHeight = if (partChooserActive) ConstraintLayout.LayoutParams.WRAP_CONTENT else 0
        // When enabled, the order is title, middle bar, bottom bar, and the middle bar takes the
        // computed height. Otherwise it is title, bottom bar, middle bar, and the bottom bar takes
        // that height. Every view is chained to both neighbours and pinned to the parent's start
        // and end.
        if (resources.getBoolean(R.bool.enable_configurator_catalog_top_navigation)) {
            topBar.rootView.layoutParams.apply {
                // The cast throws ClassCastException if the parent is not a ConstraintLayout.
                this as ConstraintLayout.LayoutParams
                topToTop = ConstraintSet.PARENT_ID
                bottomToTop = middleBar.id
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }

            middleBar.layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                height = licenceDisabledRowHeight
                topToBottom = topBar.rootView.id
                bottomToTop = bottomBar.id
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }

            bottomBar.layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                topToBottom = middleBar.id
                bottomToBottom = ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }
        } else {
            topBar.rootView.layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                topToTop = ConstraintSet.PARENT_ID
                bottomToTop = bottomBar.id
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }

            bottomBar.layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                height = licenceDisabledRowHeight
                topToBottom = topBar.rootView.id
                bottomToTop = middleBar.id
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }

            middleBar.layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                topToBottom = bottomBar.id
                bottomToBottom = ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }
        }
        // The title holder is created only after its constraints are in place, and is then made
        // visible.
        topBar.onCreate(bundle)
        topBar.updateVisibility(true)

        // Part chooser mode uses its own background color for the title bar
        val backgroundColor = if (partChooserActive) R.color.part_chooser_background else R.color.background
        // The root and, when it is tintable, the background view get the same colour, so both
        // layers match.
        topBar.rootView.setBackgroundResource(backgroundColor)
        val background = topBar.backgroundView
        if (background is BackgroundTintable) {
            background.setBackgroundTint(AppCompatResources.getColorStateList(topBar.context, backgroundColor))
        }
    }

    /**
     * Empties the button map first, then tears down the title holder.
     */
    override fun onDestroy() {
        buttons.clear()
        topBar.onDestroy()
    }
}
