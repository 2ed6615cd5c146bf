/*
 * Loads a navigation item's project name from the project table. It returns null when the item has
 * no project id and an empty string when no row matches. Otherwise it returns the first column of
 * the first row, read through getStringOrEmpty.
 */
package app.navigation.projects

import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import app.db2.DataAccess

class ProjectNameLoader(val item: ProjectNavigationItem) : () -> String? {

    override fun invoke(): String? {
        val projectIdNumber = item.projectId
        if (projectIdNumber == null) {
            return null

        }
        val projectId = projectIdNumber.toLong()
        var name: String? = null
        val dataLayer = DataAccess.getProjectData().projects()
        dataLayer.findById(projectId).use { row ->
            if (row.moveToNext()) {
                name = row.getStringOrEmpty(0)
            } else {
                name = ""
            }
        }

        return name
    }
}
