/*
 * Binds the holder of the shade category chooser from the fragment's configuration item. The first
 * and the second category are each bound onto their own group of views.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.activities.fragments.visualization.ToolShadeCategoryChooser
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Fills the shade category chooser: its title, then the two categories (photo, name, counts; the
 * selected one opaque), a click on a category applying it.
 */
class BindShadeCategoryChooserAction(private val fragment: ToolShadeCategoryChooser) : (ChooserViewHolder) -> Unit {
    override fun invoke(holder: ChooserViewHolder) {
        // The !! throws when the fragment has no configuration item, so the item must be set
        // before binding.
        val chooser = ToolShadeCategoryChooser.getConfigurationItem(fragment)!!
        holder.subtitle.text = chooser.title()
        // Both calls receive the selected category so each binding can compare its own category
        // with it. The views are cast to the Talrerel types, which throws if the layout holds
        // other view types.
        ToolShadeCategoryChooser.bindCategoryViews(
            fragment,
            holder.chooserContainer as TalrerelImageView,
            holder.priceText as TalrerelTextView,
            holder.metricsSlot as TalrerelTextView,
            chooser.firstCategory(),
            chooser.selectedCategory(),
        )
        ToolShadeCategoryChooser.bindCategoryViews(
            fragment,
            holder.metricsDisplay as TalrerelImageView,
            holder.footer as TalrerelTextView,
            holder.emptyState as TalrerelTextView,
            chooser.secondCategory(),
            chooser.selectedCategory(),
        )
        (holder.categoryList as View).setOnClickListener(CategoryChooserClickListener(chooser, 0))
        (holder.materialGrid as View).setOnClickListener(CategoryChooserClickListener(chooser, 1))
    }
}
