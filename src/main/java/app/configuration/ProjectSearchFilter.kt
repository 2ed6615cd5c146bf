/*
 * Predicate that accepts a project unless an active price field of the search rejects its price; a
 * null search or no active fields accepts every project.
 */
package app.configuration

import com.talrerel.osmose.core.model.enums.project.SearchField
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch

class ProjectSearchFilter(
    private val search: ProjectSearch?,
) : (Project) -> Boolean {
    override fun invoke(project: Project): Boolean {
        search?.let {
            for (field in it.activatedPredefinedFields()) {
                when (field.predefined) {
                    // Fields other than price are ignored here.
                    SearchField.Price -> if (!field.isValid(project.price())) return false
                    else -> continue
                }
            }
        }
        return true
    }
}
