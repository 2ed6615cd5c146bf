/*
 * One click listener handles three actions chosen by the action code, casting its untyped
 * arguments per action. Code 0 opens a request-info web view, 1 posts a tag-adding task, and any
 * other code removes a tag from a project and collapses its view.
 */
package datasheet.ui

import android.view.View
import app.android.base.ConfiguratorScreen
import app.catalog.IndexedConstants
import app.settings.CatalogController
import app.dialog.InputDialogViewHolder
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.projects.ui.AddTagRunnable
import app.projects.ui.ProjectDetailsHolder
import app.projects.ui.ViewPostAction
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Furniture

class MultiActionClickListener(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val controller: ConfiguratorScreen,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Action 0 expects a CatalogController, a non-null Furniture, a String URL and a
                // controller that is also a DescriptionViewHolder; any other types throw
                // ClassCastException.
                with(first as CatalogController) {
                    openWebView(
                        (second as Furniture?)!!,
                        third as String,
                        app.merged.TextHelpers.stringOfView(controller as DescriptionViewHolder, R.string.request_info),
                    )
                }
            }
            1 -> {
                // The task is posted rather than run directly, so it executes after the current
                // click handling returns.
                view.post(
                    AddTagRunnable(
                        view = view,
                        inputView = first as InputDialogViewHolder,
                        owner = controller as ProjectDetailsHolder,
                        fragment = third as ProjectDetailsFragment,
                        project = second as Project,
                    ),
                )
            }
            else -> {
                controller as ProjectDetailsHolder

                val project = first as Project
                val tag = second as LocalTag
                val view = third as View?
                (project.tags() as MutableCollection<LocalTag>).remove(tag)
                // This runs after the tag was removed from project.tags(), which must be a mutable
                // collection for that cast to work. ViewPostAction runs once the collapse ends,
                // and third must be non-null here.
                ViewAnimator.Companion.createAnimation(view!!, TransitionType.COLLAPSE_HEIGHT).apply {
                    onEnd = ViewPostAction(controller, view)
                    start()
                }
            }
        }
    }
}
