/*
 * Consumer that stores each received number as the held project's id.
 */
package app.core.options;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProjectIdSetter implements Consumer {

    public final Project project;

    public ProjectIdSetter(Project project) {
        this.project = project;
    }

    @Override
    public void accept(Object obj) {
        // Any Number is accepted, and longValue truncates fractions, so 7.9 becomes 7.
        this.project.setId(((Number) obj).longValue());
    }
}
