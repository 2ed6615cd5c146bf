package com.talrerel.osmose.android.adapters

import android.view.View
import android.view.ViewGroup.LayoutParams
import adapteritems.BaseContentItem
import app.android.salescolor.SalesCoefficientColors
import app.launch.RoundedOutlineProvider
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Category
import listadapter.ItemAdapter

/**
 * Adapter over Category content whose items pick their layout, size and photo binding from the
 * cell style.
 */
class CategoryAdapter : SceneAdapter<Category, CategoryHolder>(CategoryItem::class, true, true) {

    inner class CategoryItem : BaseContentItem<Category>, CategoryCell {
        private var state: CellState? = null

        internal constructor(category: Category, header: SceneParts) : super(category, header)
        internal constructor(footer: Boolean, height: Int, isHorizontal: Boolean) : super(height, footer, isHorizontal)

        /**
         * BASIC, SMALL and TINY_PHOTO share one layout; only the side-photo and no-photo styles
         * need their own.
         */
        override val layoutResInternal: Int
            get() = when (cellStyle) {
                CategoryAdapter.CategoryItemStyle.BASIC, CategoryAdapter.CategoryItemStyle.SMALL, CategoryAdapter.CategoryItemStyle.TINY_PHOTO -> R.layout.item_category
                CategoryAdapter.CategoryItemStyle.TINY_SIDE_PHOTO -> R.layout.item_category_side_photo
                CategoryAdapter.CategoryItemStyle.NO_PHOTO -> R.layout.item_category_no_photo
            }

        override fun category() = content()

        override fun state() = state

        override fun setState(state: CellState) {
            this.state = state
        }

        public override fun bindViewHolderInternal(parentAdapter: ItemAdapter, holder: CategoryHolder, position: Int, payloads: List<Any>) {
            // The cell state is built before any view is touched because the photo binder and
            // sales tint below both come from it.
            val cellState = createCellState(this, position, false, cellStyle.hasPhoto)

            // Every category layout must contain a name label; a missing one throws here rather
            // than binding a blank cell.
            val nameLabel = holder.categoryName!!
            nameLabel.text = category().name
            nameLabel.minLines = cellStyle.minLines

            // The subtitle is shown only when it is non-null, non-empty and the style allows
            // subtitles; otherwise it is hidden, so a recycled view never keeps an old subtitle.
            holder.categorySubtitle?.let { subLabel ->
                category().subtitle.takeIf { it != null && it.isNotEmpty() && cellStyle.hasSubtitle }
                    ?.also {
                        subLabel.visible()
                        subLabel.text = it
                    } ?: subLabel.gone()
            }


            holder.textContainer?.let {
                if (cellStyle.hasBackground) {
                    it.setBackgroundResource(cellStyle.backgroundColor)
                } else {
                    // Clearing the background matters on recycled views that were bound earlier
                    // with a background style.
                    it.background = null
                }
            }

            // When the style has a photo, both the photo binder and the background view must be
            // present or this throws.
            if (cellStyle.hasPhoto) {
                cellState.photoBinder!!.invoke(holder.background!!)
            }


            SalesCoefficientColors.applyTint(holder.salesCoefficient, cellState.tint)
        }

        public override fun createEmptyViewHolderInternal(parentAdapter: ItemAdapter, itemView: View): CategoryHolder = CategoryHolder(itemView, parentAdapter)

        public override fun createViewHolderInternal(parentAdapter: ItemAdapter, itemView: View): CategoryHolder {
            val itemSize = itemView.resources.getDimensionPixelOffset(cellStyle.heightDimen)
            // A compact list sizes items along the width, so the style height becomes the item
            // width and the height fills the parent.
            if (isCompact) {
                itemView.layoutParams.height = LayoutParams.MATCH_PARENT
                itemView.layoutParams.width = itemSize
            } else {
                itemView.layoutParams.height = itemSize
                itemView.layoutParams.width = LayoutParams.MATCH_PARENT
            }

            val corner = itemView.resources.getDimensionPixelOffset(R.dimen.cells_rounding).toFloat()
            itemView.outlineProvider = RoundedOutlineProvider(corner)
            // Clipping to the outline is what makes the rounded corners cut the child content, not
            // just the shadow.
            itemView.clipToOutline = true
            return CategoryHolder(itemView, parentAdapter)
        }
    }
}
