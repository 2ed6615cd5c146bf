/*
 * Handles two toolbar buttons, picked by mode: 0 opens a sort dialog in each started project
 * fragment, and any other value opens or reveals search results. Both paths stop early unless the
 * controller is ready, and a true result from finishActionMode uses up the click. The fragments
 * come from the controller's listener registry, each cast to ProjectFragment.
 */
package app.projects.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.dialog.SortDialog
import app.navigation.projects.ProjectContentType
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import com.talrerel.osmose.core.model.enums.project.ProjectSorting
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting

internal class ProjectNavigationClickListener(
    private val fragment: ProjectFragment,
    private val item: ProjectNavigationItem,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val project = fragment.projectController!!
                // The controller and its activity are dereferenced with !!, so both must be
                // non-null here.
                if (!project.ready || project.activity!!.finishActionMode()) return
                // No sort dialog is shown while a single project is displayed.
                if (item.displayMode != ProjectContentType.SINGLE_PROJECT) {
                    for (obj in project.listenerRegistry.listeners) {
                        val projectFragment  = obj as ProjectFragment
                        // Registered fragments that are not started, or are already stopped, get
                        // no dialog.
                        if (!projectFragment.lifecycle.currentState.isAtLeast(
                                Lifecycle.State.STARTED)
                        ) {
                            continue
                        }
                        // Labels follow ProjectSorting declaration order, so a label's index in
                        // sorts equals its sorting's ordinal.
                        val sorts = com.google.common.collect.Lists.newArrayListWithCapacity<String>(
                            ProjectSorting.values().size
                        ).apply  {
                            for (s in ProjectSorting.values()) {
                                this.add(projectFragment.getSortLabel(s))
                            }
                        }
                        val title = app.merged.TextHelpers.capitalizeFirst(projectFragment.getString(R.string.sort))
                        val positiveText = projectFragment.getString(R.string.validate)
                        // If this label is missing from sorts, indexOf stores -1 as the selected
                        // item; the third label would store 2.
                        val selected = projectFragment.getSortLabel(ItemSorting.projectSorting())
                        val dialog = SortDialog()
                        dialog.arguments = Bundle().apply {
                            putSerializable("DialogKey", ProjectDialogKey.SORT)
                            putBoolean("DestructiveModeKey", false)
                            putString("TitleKey", title)
                            putString("PositiveTextKey", positiveText)
                            putSerializable("SORT_ITEMS_KEY", sorts)
                            putInt("SELECTED_ITEM_KEY", sorts.indexOf(selected))
                        }
                        // Each fragment is set as the listener of its own dialog.
                        dialog.listener = projectFragment
                        dialog.show(projectFragment.childFragmentManager, "SORT")
                    }
                }
                return
            }
            else -> {
                val project = fragment.projectController!!
                if (!project.ready || project.activity!!.finishActionMode()) return
                // Outside search results, a SEARCH_RESULT item is pushed onto the search stack
                // instead; if searchType is null, nothing happens.
                if (item.displayMode != ProjectContentType.SEARCH_RESULT) {
                    project.projectData.searchType?.pushItem(
                        ProjectNavigationItem(
                            ProjectContentType.SEARCH_RESULT
                        )
                    )
                    return
                }
                // Already on search results: each registered fragment's search panel is shown
                // through its view holder.
                for (projectFragment  in project.listenerRegistry.listeners) {
                    (projectFragment  as ProjectFragment).viewHolder.withView(
                        ProjectFragmentShowAction(
                            projectFragment as ProjectFragment
                        )
                    )
                }
                return
            }
        }
    }

}
