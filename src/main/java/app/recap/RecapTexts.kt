package app.recap

import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject

/*
 * Kotlin forms of the RecapFormatter helpers used by the mail builder.
 */

/** The prices of these recap items, one line each, as the mail shows them. */
fun Collection<ProjectRecapView>.priceSummary(): String? = RecapFormatter.priceSummary(this)

/** The name shown for a project in a recap: its first configuration's name, else its own. */
val RecapViewsByProject.projectName: String
    get() = RecapFormatter.displayName(this)
