/*
 * Runs when the user confirms a custom keyword in an input dialog. It builds a custom-category tag
 * from the typed text and tries to add it to the project. On success it adds a tag view to the
 * fragment's view holder, empties the input and hides the keyboard. When the project refuses the
 * tag, it shows an error on the input instead.
 */
package app.projects.ui

import android.view.LayoutInflater
import android.view.View
import app.dialog.InputDialogViewHolder
import app.launch.hideKeyboard
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.LocalTag.ProjectTagCategory
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.merged.TextHelpers

internal class AddTagRunnable(
    private val view: View,
    private val inputView: InputDialogViewHolder,
    private val owner: ProjectDetailsHolder,
    private val fragment: ProjectDetailsFragment,
    private val project: Project,
) : Runnable {
    override fun run() {
        val tag = LocalTag(
            inputView.editText().text.toString(),
            ProjectTagCategory.CUSTOM.dbValue,
        )
        val isTagAdded = project.addTagOfCategory(tag, ProjectTagCategory.CUSTOM)
        if (isTagAdded) {
            val tagViewBinder = TagViewBinder(LayoutInflater.from(view.context), tag, project)
            fragment.viewHolder.withView(tagViewBinder)
            inputView.editText().setText("")
            hideKeyboard(view)
        } else {
            // When the add is refused, an empty name gets the "must be filled" message, and any
            // other refusal is reported as an existing keyword.
            val error =
                if (tag.name().isEmpty()) TextHelpers.stringOfView(owner, R.string.name_must_be_filled)
                else TextHelpers.stringOfView(owner, R.string.keyword_already_exists)
            inputView.editText().error = error
        }
    }
}
