/*
 * Each call subscribes to the recap observable for the project list. On success it calls
 * setProjects with the list and project, and errors go to ErrorDisplayer.
 */
package app.settings

import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.disposables.Disposable as Subscription

class ProjectLoadLambda(private val owner: ProjectRecapPresenter, private val projects: MutableList<Project>, private val project: Project) : () -> Subscription {
    override fun invoke(): Subscription {
        return ProjectRecapPresenter.buildRecapObservable(owner, projects)
            .subscribe({ ProjectRecapPresenter.setProjects(owner, projects, project) }, ErrorDisplayer(owner))
    }
}
