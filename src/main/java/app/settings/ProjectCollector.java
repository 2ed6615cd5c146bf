/*
 * Appends each project a reactive stream emits to the list given to the constructor, keeping
 * emission order; a null project fails the not-null check.
 */
package app.settings;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import io.reactivex.rxjava3.functions.Consumer;

public final class ProjectCollector implements Consumer {
    public final ArrayList projects;

    @Override
    public void accept(final Object o) {
        final Project project = (Project)o;
        Intrinsics.checkNotNullParameter(project, "it");
        this.projects.add(project);
    }

    public ProjectCollector(final ArrayList projects) {
        this.projects = projects;
    }
}
