/*
 * Action that posts a new list of rows to the chooser's items adapter once the chooser's view is
 * ready. The work is deferred through runWhenViewReady and is skipped if the adapter or controller
 * is missing at that moment. Before posting, it may append one extra row and sets the adapter's
 * photo scale type.
 */
package app.chooser5

import app.chooser2.ChooserMode2
import app.chooser2.PartChooserCategory
import app.chooser6.PartChooserRow
import app.android.util.PhotoStyle
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base

class ChooserUpdateAction(
    private val chooser: ChooserItems_Base,
    private val items: ArrayList<PartChooserRow>,
    private val categories: Map<*, PartChooserCategory>
) : Function0<Any?> {
  override fun invoke() {
    chooser.runWhenViewReady({
      val itemsModel = chooser.itemsModel
      val controller = ChooserItems_Base.controllerOf(chooser)
      if (itemsModel != null && controller != null) {
        // The extra row is appended only when the chooser is visible and rows already exist, so an
        // empty list stays empty.
        if (ChooserItems_Base.isVisibleOf(chooser) && !items.isEmpty()) {
          items.add(PartChooserRow(itemsModel, ChooserItems_Base.rowCountOf(chooser), chooser.compact))
        }

        //
        // Update the photo style for the received categories
        //
        val catalog = controller.chooserData.configuration!!
        // Fallback order with categories: the first category's own photo style, then the catalog's
        // shades or accessories style by mode, then FIT_CENTER.
        val photoStyle: PhotoStyle = if (!categories.isEmpty()) {
          val category = categories.values.first()
          category.partCategory?.photoStyle(true) ?: (if (category.mode === ChooserMode2.SHADES) {
            catalog.catalog()?.shadesPhotoStyle()
          } else {
            catalog.catalog()?.accessoriesPhotoStyle()
          }) ?: PhotoStyle.FIT_CENTER
        } else {
          chooser.photoStyle(catalog.furniture().catalog())
        }

        itemsModel.scaleType = photoStyle

        //
        // Update the chooser items with new data
        //
        itemsModel.postItems(items)
      }
    })
  }
}
