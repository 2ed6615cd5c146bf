/*
 * Callback that wires the chooser's recycler view around its items adapter, using the chooser view
 * that holds the recycler, container and empty view. It registers the controller as a selected
 * item and builds a grid configurator whose orientation follows the compact flag. For a circular,
 * non-compact chooser it also adds a hidden scroll arrow with layout and scroll listeners. It then
 * sets adapter flags from the chooser's mode fields, and for mini choosers it sizes items from the
 * recycler's width after layout.
 */
package app.chooser5

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.ui.ChoiceClickListener
import app.content.ChooserView
import app.helpers.AppUtils
import app.launch.ConditionalRunnable
import app.launch.ViewUtils
import app.recycler.RecyclerConfigurator
import app.visualization.LayoutChangeListener
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R

class RecyclerSetup(
    private val chooser: ChooserItems_Base
) : Function1<ChooserView, Unit> {
  override fun invoke(model: ChooserView) {
    //
    // Setup the actual recycler view
    //
    val itemsModel = chooser.itemsModel
    // Without an adapter nothing is configured, including the arrow and the flags.
    if (itemsModel != null) {
      val controller = ChooserItems_Base.controllerOf(chooser)
      if (controller != null) {
        itemsModel.selectedItems.add(controller)
      }

      val columnCount = chooser.columnCount()
      // The same spacing is given to the grid and used again in the mini thumbnail width formula
      // below.
      val spacing = model.resources.getDimensionPixelOffset(R.dimen.furniture_part_recyclers_item_margins)

      // Compact choosers scroll horizontally and others vertically. The configurator is stored in
      // chooser.configurators before attach() is called on it.
      RecyclerConfigurator.createGridRecycler(model.recyclerView(), itemsModel, if (chooser.compact) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL).also { util ->
        util.setSpanCount(columnCount)
        util.addViewTypes(R.layout.item_part_chooser_header_light)
        util.addSpacing(spacing)
        util.headerView = model.emptyView
        util.setDataListener(chooser)
        chooser.configurators.add(util)
      }.attach()

      // The arrow starts GONE with arrowShown false, matching ScrollArrowUpdater, which animates
      // only when scrollability differs from arrowShown.
      if (chooser.isCircular && !chooser.compact) {
        val scrollArrow = chooser.getLayoutInflater().inflate(R.layout.fragment_part_chooser_content_scroll_arrow, model.container as ViewGroup, false)
        val scrollArrowParams = RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT)
        val scrollArrowMargin = AdapterHelpers.toPixels(model.context, TypedValue.COMPLEX_UNIT_DIP, 4).toInt()
        // The bottom margin adds the chooser's row count to the 4dp margin.
        scrollArrowParams.setMargins(scrollArrowMargin, scrollArrowMargin, scrollArrowMargin, scrollArrowMargin + ChooserItems_Base.rowCountOf(chooser))
        scrollArrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        scrollArrowParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        scrollArrow.setVisibility(View.GONE)
        model.arrowShown = false
        model.container.addView(scrollArrow, scrollArrowParams)

        // Without an attached activity the arrow gets no click listener.
        val activity = chooser.getActivity()
        if (activity != null) {
          val screenSize = AppUtils.getScreenSize(activity)
          // The offset is the screen length along one axis divided by 1.5; for example, a
          // 1920-pixel height gives 1280 pixels.
          val scrollArrowScrollOffset = ((if (chooser.compact) screenSize.x.toDouble() else screenSize.y.toDouble()) / 1.5).toInt()
          scrollArrow.setOnClickListener(ChoiceClickListener(chooser, scrollArrowScrollOffset, 1))
        }

        model.scrollArrow = scrollArrow

        model.recyclerView().addOnLayoutChangeListener(LayoutChangeListener(chooser, 1))
        model.recyclerView().addOnScrollListener(ChooserScrollListener(chooser))
      }

      itemsModel.containerGroup = itemsModel.containerGroup

      // Posting to the anchor view runs the toggle later on the UI thread instead of during this
      // setup.
      itemsModel.anchorView.post(com.bumptech.glide.manager.HeadersToggle(2, itemsModel, true))

      chooser.pendingSelection = true

      if (chooser.mini) {
        itemsModel.isSelectable = true
      }
      if (chooser.isCircular) {
        itemsModel.isThumbnailVisible = true
      }
      if (chooser.circular) {
        itemsModel.enabled = true
      }
      if (chooser.compact) {
        itemsModel.isReady = true
      }

      if (chooser.mini) {
        // Item width: the recycler's inner width shared between the columns and their spacings
        val updateThumbHeightBy2: () -> Unit = {
          val containerWidth = model.recyclerView().width - model.recyclerView().paddingLeft - model.recyclerView().paddingRight
          val params = model.recyclerView().layoutParams as ViewGroup.MarginLayoutParams
          val recyclerWidth = containerWidth - params.leftMargin - params.rightMargin
          val thumbWidth = (recyclerWidth - (columnCount + 1) * spacing) / columnCount
          itemsModel.selectedIndex = thumbWidth
          itemsModel.notifyAllChanged()
        }

        val screenHolder = chooser.viewHolder
        if (screenHolder != null) {
          // The sizing waits until the recycler is laid out, because its width reads zero before
          // that. It is not scheduled at all when the chooser has no view holder.
          ViewUtils.runWhenLaidOut(model.recyclerView(), ConditionalRunnable(screenHolder, updateThumbHeightBy2))
        }
      }
    }
  }
}
