/*
 * Shows a single-choice list of sort labels taken from the arguments and saves the project sorting
 * on back. onBackPressed maps sortKey to a ProjectSorting, stores its ordinal, invalidates
 * ItemSorting and refreshes the projects section.
 */
package app.dialog

import androidx.appcompat.app.AlertDialog
import app.presentation.state.SortListener
import app.core.ToolboxSection
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.enums.project.ProjectSorting as ProjectSortingDefaults
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.core.model.enums.project.ProjectSorting
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting
import com.talrerel.osmose.android.activities.fragments.controller

/**
 * Radio buttons dialog that enable users to choose between different items display sorting.
 */
class SortDialog : OsmoseDialogFragment() {

  var sortKey: String? = null

  var listener: SortListener? = null

  /**
   * Runs from onRelease on destroy, so listener is dropped along with the base callbacks.
   */
  override fun clearCallback() {
    super.clearCallback()
    listener = null
  }

  override fun configureBuilder(builder: AlertDialog.Builder) {
    // The arguments must exist and hold an ArrayList of strings under SORT_ITEMS_KEY, or this
    // throws.
    @Suppress("UNCHECKED_CAST") val sortingType = arguments!!.getSerializable(
      "SORT_ITEMS_KEY"
    ) as ArrayList<String>
    // Index of the preselected row; 0, the first row, when the key is absent.
    val selectedItemId = arguments!!.getInt("SELECTED_ITEM_KEY", 0)
    builder.setSingleChoiceItems(
      sortingType.toTypedArray(), selectedItemId, androidx.media3.ui.SortChoiceListener(
        this, sortingType, 1
      )
    )
  }

  override fun onBackPressed(): Boolean {
    listener?.let { callback ->
      sortKey?.let {
        // The listener must be a ProjectFragment, or this cast throws.
        val fragment = callback as ProjectFragment
        val context = fragment.requireContext()
        // ProjectSortingDefaults is this same enum under an alias; DEFAULT stays when no label
        // equals sortKey.
        var selectedSortingName: ProjectSorting = ProjectSortingDefaults.DEFAULT
        for (sorting in ProjectSorting.values()) {
          if (it == fragment.getSortLabel(sorting)) {
            selectedSortingName = sorting
            break
          }
        }
        // The ordinal is what gets saved: a match on the third constant stores 2.
        val selectedSorting = selectedSortingName.ordinal
        AppPreferences.setInt(context, selectedSorting, "PROJECT_SORTING")
        ItemSorting.invalidateProjectSorting()
        (fragment.controller!! as BaseActivity).refresh(ToolboxSection.PROJECTS)
      }
    }
    return true
  }

  companion object
}
