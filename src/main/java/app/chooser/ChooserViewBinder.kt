/*
 * Binds the chooser section views to the container. It sizes the root and content wrapper for the
 * current mode, applies one background resource to every panel, wires the click listeners, and
 * swaps the roles of the close button and doubled label by a resource flag. It finishes by
 * attaching a horizontal tabs recycler and showing the current tab. Each call adds one binding to
 * the container's recyclerBindings list, and container.tabsAdapter must be set before it runs.
 */
package app.chooser

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.android.base.TintableView
import app.chooser2.ChooserMode
import app.dialog.ClickActionListener
import app.chooser.ChooserClickListener as ContainerClickListener
import app.recycler.RecyclerConfigurator
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.duvivier.R

internal class ChooserViewBinder(private val container: Chooser_Container, private val backgroundRes: Int) :
    (ChooserSectionHolder) -> Unit {

    override fun invoke(holder: ChooserSectionHolder) {
        val rootParams = holder.rootView.layoutParams
        val applyWrapperParams = holder.mainContentLazy.value.layoutParams
        val resources = holder.resources
        with(rootParams) {
            // The cases are checked in order. Full screen fills the parent. Auto-open tools fill
            // the width with a fixed-height content area. Otherwise a side panel fills the height,
            // with a width chosen by column count.
            when {
                container.isFullScreen -> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    applyWrapperParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    applyWrapperParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                holder.isAutoOpenChooserTools() -> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    applyWrapperParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    applyWrapperParams.height = resources.getDimensionPixelOffset(
                        R.dimen.part_chooser_height
                    )
                }
                else -> {
                    // Example: in BOTH mode with accessory columns 2 and shade columns 3, max
                    // gives 3, so the multiple-columns width is used. Only a count of 1 or less
                    // gets the narrow width. No chooser state counts as one column, and any
                    // unlisted mode throws.
                    val columnsNumber = when (container.chooserState?.chooserMode) {
                        null -> 1
                        ChooserMode.ITEMS -> resources.getInteger(
                            R.integer.part_chooser_accessories_recyclers_columns
                        )
                        ChooserMode.SHADES, ChooserMode.ITEM -> resources.getInteger(
                            R.integer.part_chooser_shades_recyclers_columns
                        )
                        ChooserMode.THEMES -> resources.getInteger(
                            R.integer.part_chooser_themes_recyclers_columns
                        )
                        ChooserMode.BOTH -> Math.max(
                            resources.getInteger(
                                R.integer.part_chooser_accessories_recyclers_columns
                            ),
                            resources.getInteger(
                                R.integer.part_chooser_shades_recyclers_columns
                            )
                        )
                        else -> throw IllegalArgumentException(
                            "Unsupported chooser mode : ${container.chooserState?.chooserMode}"
                        )
                    }
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    applyWrapperParams.width = resources.getDimensionPixelOffset(
                        if (columnsNumber > 1) R.dimen.part_chooser_multiple_columns_width else R.dimen.part_chooser_width
                    )
                    applyWrapperParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }

        // backgroundRes is used both as a drawable and as a colour state list for the tints, so it
        // must resolve as both.
        holder.autoOpenChooserLazy.value.setBackgroundResource(backgroundRes)
        holder.frameLayoutLazy.value.setBackgroundTint(
            AppCompatResources.getColorStateList(holder.context, backgroundRes)
        )
        holder.linearLayoutLazy.value.setBackgroundTint(
            AppCompatResources.getColorStateList(holder.context, backgroundRes)
        )
        // The presenter's close button is tinted only when it implements TintableView.
        holder.getPresenter().apply {
            rootView.setBackgroundResource(backgroundRes)
            val foreground = findView<View>(R.id.fragment_configurator_title_close_button)
            if (foreground is TintableView) {
                (foreground as TintableView).setBackgroundTint(
                    AppCompatResources.getColorStateList(context, backgroundRes)
                )
            }
        }

        holder.sectionHeaderLazy.value.setOnClickListener(ContainerClickListener(container, 0))

        // The display_part_chooser_tabs flag swaps roles. When it is set, the close button is the
        // visible switch and the doubled label is hidden. When it is clear, the roles are
        // reversed.
        val displaySectionTabs = resources.getBoolean(R.bool.display_part_chooser_tabs)
        val availableSwitch = if (displaySectionTabs) holder.closeButton else holder.doubledLabelLazy.value
        val availableDoubledLabel = if (displaySectionTabs) holder.doubledLabelLazy.value else holder.closeButton
        // The switch is hidden in full screen and shown otherwise. Its counterpart is always GONE.
        availableSwitch.visibility = if (container.isFullScreen) View.GONE else View.VISIBLE
        availableSwitch.setOnClickListener(ClickActionListener(19))
        availableDoubledLabel.visibility = View.GONE
        holder.getPresenter().setExpanded(container.isFullScreen)
        holder.searchButton.setOnClickListener(ContainerClickListener(container, 1))

        // tabsAdapter is required non-null here, and the !! throws if the container has none yet.
        val recyclerBinding = RecyclerConfigurator.createLinearRecycler(
            holder.recycler,
            container.tabsAdapter!!,
            RecyclerView.HORIZONTAL
        )
        // The binding is registered and attached before showTab, so the current tab is shown with
        // the tabs list already bound.
        recyclerBinding.setDataListener(container)
        container.recyclerBindings.add(recyclerBinding)
        recyclerBinding.attach()
        container.showTab(container.currentTab)
    }
}
