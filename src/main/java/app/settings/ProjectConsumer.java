package app.settings;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import app.core.AppController;
import app.core.ServiceLocator;
import io.reactivex.rxjava3.functions.Consumer;
import app.graph2.GraphNode;
import app.presentation.state.ProjectView;

/**
 * When the deleted project's id arrives, every project view shows the project; once the primary
 * model has been visited, the model drops that id from its current project.
 */
public final class ProjectConsumer implements Consumer {
    public final ProjectListController owner;
    public final Project project;

    public ProjectConsumer(ProjectListController owner, Project project) {
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void accept(Object object) {
        // The id comes in as a boxed Number; a null value throws here.
        long key = ((Number) object).longValue();
        for (ProjectView view : ProjectListController.getListeners(owner).views) {
            view.showProject(project);
        }
        AppController.Companion.getClass();
        if (((GraphNode) ServiceLocator.getPrimaryModel()).visited) {
            ServiceLocator.getPrimaryModel().model.clearProjectIds(key);
        }
    }
}
