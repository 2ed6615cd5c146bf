/*
 * Consumer that calls copyIn on each received project, passing the project given at construction,
 * and does nothing else.
 */
package app.core.options;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import io.reactivex.rxjava3.functions.Consumer;
import checks.Checks;

public final class ProjectCopyInConsumer implements Consumer {

    public final Project project;

    public ProjectCopyInConsumer(Project project) {
        this.project = project;
    }

    @Override
    public void accept(Object obj) {
        Project project = (Project) obj;
        // A null item throws here, before copyIn runs.
        Checks.checkNotNullParameter(project, "project");
        project.copyIn(this.project);
    }
}
