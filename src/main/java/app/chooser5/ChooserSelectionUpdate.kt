/*
 * Turns a list of chosen part items into chooser rows, pushes them into the fragment adapter's
 * selection according to its selection mode, and then settles a pending scroll. Each row gets a
 * header delegate only when its item reports a section header. In multiple-selection action mode
 * the selection changes only while the action mode is open, and a selection that becomes empty
 * finishes the action mode. In plain single and multiple modes the selection is just cleared or
 * replaced. Nothing at all happens when the fragment has no items model.
 */
package app.chooser5

import adapteritems.ListItem
import android.util.Log
import app.chooser6.PartChooserHeaderDelegate
import app.chooser6.PartChooserRow
import app.content.ChooserView
import app.launch.ViewUtils
import app.recycler.ActionModeState
import app.recycler.SelectionMode
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

/** Functor object for updating the selection state of the adapter. */
class ChooserSelectionUpdate(
    private val fragment: ChooserItems_Base,
    private val selection: List<PartChooserItem>,
) : (ChooserView) -> Unit {
    override fun invoke(view: ChooserView) {
        val itemsModel = fragment.itemsModel

        // run on the nullable model skips the whole body, selection update and scrolling included,
        // when the fragment has no items model.
        itemsModel?.run {
            // Convert existing items to rows.
            val rows = selection.map { item ->
                val section = item.sectionHeader()
                // The header delegate wraps the item's own section header, so items without one
                // produce rows with no header.
                val rowHeaderDelegate = section?.let {
                    PartChooserHeaderDelegate(itemsModel, it)
                }
                PartChooserRow(itemsModel, item, rowHeaderDelegate)
            }

            // Selection state may change.
            fragment.adapter.let { adapter ->
                val mode = adapter.mode
                when (mode) {
                    SelectionMode.MULTIPLE_SELECTION_ACTION_MODE -> {
                        when (adapter.state) {
                            ActionModeState.OPENED -> {
                                // Close the action mode when nothing is left, else refresh the selection.
                                val updateSelection = when {
                                    // Both calls return a Boolean; the action mode is only
                                    // finished or retitled below when that result is true.
                                    rows.isEmpty() -> adapter.clearSelection(false)
                                    else -> adapter.updateSelection(ArrayList<ListItem>(rows))
                                }

                                // Update title if required.
                                if (updateSelection) {
                                    // An emptied selection ends the action mode; otherwise its
                                    // title is refreshed for the new rows.
                                    if (rows.isEmpty()) {
                                        adapter.actionMode?.finish()
                                    } else {
                                        adapter.updateTitle()
                                    }
                                }
                            }
                            // With the action mode closed the adapter's selection is left
                            // unchanged and only an error is logged.
                            ActionModeState.CLOSED -> {
                                // Should not select any cell when selection is finished.
                                Log.e("RecyclerActionMode", "Cannot select item : MultipleSelection not opened.")
                            }
                            else -> {}
                        }
                    }
                    // These modes have no action mode to manage, so an empty list clears the
                    // selection and anything else replaces it.
                    SelectionMode.MULTIPLE_SELECTION, SelectionMode.SINGLE_SELECTION -> {
                        if (rows.isEmpty()) {
                            adapter.clearSelection(false)
                        } else {
                            adapter.updateSelection(ArrayList<ListItem>(rows))
                        }
                    }
                    // With no selection mode the adapter is left untouched; any mode not listed
                    // here falls to the throwing branch.
                    SelectionMode.NONE -> {
                        // Should not update selection when no action mode exists.
                        Log.e("RecyclerActionMode", "Cannot select item : no action mode selected.")
                    }
                    else -> throw IllegalArgumentException("Unsupported action mode : $mode")
                }
            }

            /*
             * Handle chooser selection : scroll to the first selected position
             * when a selection is pending.
             */
            if (fragment.isSelectable && fragment.pendingSelection) {
                when {
                    // An empty selection leaves nothing to scroll to, so the pending flag is
                    // simply dropped.
                    rows.isEmpty() -> fragment.pendingSelection = false
                    else -> {
                        // The scroll target is the first position reported by the items model, not
                        // the first entry of rows.
                        val positions = itemsModel.selectedPositions.toMutableList()
                        if (positions.isNotEmpty()) {
                            // The flag is cleared before scrolling, so a later update with the
                            // same selection does not scroll again.
                            fragment.pendingSelection = false
                            ViewUtils.scrollToItem(
                                fragment.viewHolder,
                                view.recyclerView(),
                                positions[0], false,
                            )
                        } else if (itemsModel.selectedPositions.isEmpty()) {
                            // Rows exist but the model reports no selected position, so the
                            // pending request is dropped without scrolling.
                            fragment.pendingSelection = false
                        }
                    }
                }
            }
        }
    }
}
