package app.settings

import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Each invocation starts a new subscription that loads the recap. On success it hands the
 * downloaded projects and the selected project to the presenter, and errors go to ErrorDisplayer.
 */
class ProjectLoadLambda(private val owner: ProjectRecapPresenter, private val projects: ArrayList<Project>, private val project: Project) : () -> Subscription {
    override fun invoke(): Subscription {
        return ProjectRecapPresenter.buildRecapObservable(owner, projects)
            .subscribe(ErrorDisplayer(owner)) { downloadedProjects -> ProjectRecapPresenter.setProjects(owner, downloadedProjects, project) }
    }
}
