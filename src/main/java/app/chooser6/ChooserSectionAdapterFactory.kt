/*
 * Binds a chooser category cell: the category name, plus a Glide-loaded photo above it when the
 * category has a photo path. The owning ChooserSelectionSection supplies the request manager, the
 * scale type that selects both the Glide options and the photo style, and the single-column flag
 * given to new thumb holders. Thumb holders get rounded, clipped outlines; empty holders are plain
 * ChooserCategoryHolder instances.
 */
package app.chooser6

import android.view.View
import com.bumptech.glide.request.BaseRequestOptions
import androidx.constraintlayout.widget.ConstraintLayout
import listadapter.ItemAdapter
import app.chooser2.PartChooserCategory
import app.ui.holder.BaseItemHolder
import app.launch.PhotoStyleUtils
import app.launch.RoundedOutlineProvider
import com.talrerel.osmose.android.duvivier.R

class ChooserSectionAdapterFactory : ChooserCategoryItem {

    val adapter: ChooserSelectionSection

    constructor(adapter: ChooserSelectionSection, isSelected: Int, hasBottomBorder: Boolean) : super(isSelected, hasBottomBorder) {
        this.adapter = adapter
    }

    constructor(adapter: ChooserSelectionSection, chooserSection: PartChooserCategory) : super(chooserSection) {
        this.adapter = adapter
    }

    override fun bindViewHolderInternal(itemAdapter: ItemAdapter, baseItemHolder: BaseItemHolder, position: Int, payloads: List<Any?>) {
        // A holder that is not a ChooserItemBaseHolder throws ClassCastException; any subtype
        // other than PartChooserThumbHolder is left unbound.
        val holder = baseItemHolder as ChooserItemBaseHolder
        when (holder) {
            is PartChooserThumbHolder -> {
                adapter.removeChangedPosition(position)
                // content must be a non-null PartChooserCategory or this throws.
                val partChooserCategory = content!! as PartChooserCategory
                val categoryName = partChooserCategory.name
                val titleView = holder.titleView
                titleView.text = categoryName
                val path = partChooserCategory.photoPath
                val imageView = holder.photoView
                imageView.visibility = if (path != null) View.VISIBLE else View.GONE

                // Both anchors are set in each branch because holders are recycled and would
                // otherwise keep the previous binding's constraint.
                val layoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams
                if (path != null) {
                    layoutParams.apply {
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        topToBottom = R.id.item_chooser_photo
                    }
                } else {
                    layoutParams.apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                    }
                }

                if (path != null) {
                    val requestBuilder = adapter.getRequestManager(imageView.context)
                            .load(path)
                            .apply(ChooserImageSection.glideOptions[adapter.scaleType]!! as BaseRequestOptions<*>)
                    imageView.set(PhotoStyleUtils.applyPhotoStyle(requestBuilder, imageView, adapter.scaleType, true, 0))
                } else {
                    // Clearing the drawable stops a recycled view from showing the previous
                    // category's photo.
                    imageView.setImageDrawable(null)
                }
            }
        }
    }

    override fun createEmptyViewHolderInternal(itemAdapter: ItemAdapter, itemView: View): BaseItemHolder {
        return ChooserCategoryHolder(itemView, itemAdapter)
    }

    override fun createViewHolderInternal(itemAdapter: ItemAdapter, itemView: View): BaseItemHolder {
        // clipToOutline makes the cell content, photo included, follow the rounded corners.
        val radius = itemView.resources.getDimensionPixelOffset(R.dimen.cells_rounding_discreet).toFloat()
        itemView.outlineProvider = RoundedOutlineProvider(radius)
        itemView.clipToOutline = true
        return PartChooserThumbHolder(itemView, itemAdapter, adapter.singleColumn)
    }
}
