/*
 * Consumer that takes a project and calls its copyIn with the held project, then has the
 * presenter's host model apply the held project as saved, with a false flag.
 */
package app.core.options;

import app.selection.VisualizationController;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class ProjectCopier implements Consumer {

    public final Project project;
    public final ProjectPresenter projectStore;

    public ProjectCopier(ProjectPresenter projectStore, Project project) {
        this.project = project;
        this.projectStore = projectStore;
    }

    @Override
    public void accept(Object obj) {
        Project project = (Project) obj;
        Checks.checkNotNullParameter(project, "project");
        project.copyIn(this.project);
        // The model gets the held project, not the one just received.
        ProjectPresenter.getHost(this.projectStore).model.applySavedProject(false, this.project);
    }
}
