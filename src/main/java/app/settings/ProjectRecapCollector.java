/*
 * Adds each emitted project recap view to the list passed in by the caller. The list is stored,
 * not copied, so the caller sees every item, in emission order, in its own list.
 */
package app.settings;

import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;

import java.util.ArrayList;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ProjectRecapCollector implements Consumer {
    public final ArrayList views;

    public ProjectRecapCollector(ArrayList views) {
        this.views = views;
    }

    @Override
    public void accept(Object object) {
        final ProjectRecapView projectWithContent = (ProjectRecapView) object;
        Checks.checkNotNullParameter(projectWithContent, "it");
        views.add(projectWithContent);
    }
}
