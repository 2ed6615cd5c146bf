package app.presentation.state;

import com.talrerel.osmose.core.model.objects.runtime.Project;

/**
 * Showing or hiding a project and its loading indicator.
 */
public interface ProjectView {
    void hideProject();

    void setLoading(boolean z);

    void showProject(Project project);

    /** The projects (or the search results, for fromSearch) are loaded: the loading state ends. */
    default void onProjectsLoaded(boolean fromSearch) {
        setLoading(false);
    }
}
