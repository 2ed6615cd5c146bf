/*
 * Inflates a tag row into the details holder's footer, shows the tag's name, wires the row's
 * delete button and runs an expand-height animation on the new row.
 */
package app.projects.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.launch.TransitionType
import app.launch.ViewAnimator
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import datasheet.ui.MultiActionClickListener

/**
 * Binds a tag from a [Project] into a [ProjectDetailsHolder].
 */
internal class TagViewBinder(
    private val inflater: LayoutInflater,
    private val tag: LocalTag,
    private val project: Project,
) : (ProjectDetailsHolder) -> Unit {
    override fun invoke(holder: ProjectDetailsHolder) {
        val parent = holder.footerContainer
        // attachToRoot is false, so the row is added below at a chosen index instead of being
        // appended.
        val view = inflater.inflate(R.layout.item_tag, parent, false)
        val name = view.findViewById<TextView>(R.id.item_tag_name)
        val delete = view.findViewById<View>(R.id.item_tag_delete)
        name.text = tag.name()
        // The delete handler gets the project, tag, row and holder, with action code 2.
        delete.setOnClickListener(MultiActionClickListener(project, tag, view, holder, 2))
        // Index 1 places the row after the footer's first child; an empty footer makes addView
        // throw IndexOutOfBoundsException.
        holder.footerContainer.addView(view, 1)
        AdapterHelpers.bindDescription(
            ViewAnimator.Companion,
            view,
            TransitionType.EXPAND_HEIGHT
        )
    }
}
