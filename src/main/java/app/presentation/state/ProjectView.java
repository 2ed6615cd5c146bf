package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.Project;

/**
 * Showing or hiding a project and its loading indicator.
 */
public interface ProjectView {
    void hideProject();

    void setLoading(boolean z);

    void showProject(Project project);
}
