/*
 * Both operations take a ValueCallback; saving splits the configuration changes into added,
 * modified and removed collections.
 */
package app.core.options;

import callbacks.ValueCallback;
import io.reactivex.rxjava3.functions.Consumer;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import java.util.Collection;

/**
 * Store of the session's projects: creates a project from a copy of another, saves the changes
 * made to a saved project.
 */
public interface ProjectSessionStore {
    void createProject(Project project, boolean fetch, ValueCallback callback);

    /**
     * The removed collection and the Consumer are raw types, so the compiler checks neither their
     * elements nor what the consumer accepts.
     */
    void saveProjectChanges(
            Project toSave,
            Collection<Configuration> added,
            Collection<Configuration> modified,
            Collection removed,
            ValueCallback callback,
            Consumer consumer);
}
