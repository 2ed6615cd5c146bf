/*
 * When invoked, hands the stored project to the primary model's loadProject.
 */
package app.visualization

import app.core.ServiceLocator
import com.talrerel.osmose.core.model.objects.runtime.Project

class ProjectOpener(private val project: Project) : () -> Unit {
  override fun invoke() {
    ServiceLocator.primaryModel.loadProject(project)
  }
}
