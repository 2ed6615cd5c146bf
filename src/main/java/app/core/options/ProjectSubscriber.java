/*
 * The single owner field holds whatever the constructor received, and each path casts it to the
 * type it needs, so the constructor used decides which role works. Both streaming branches check
 * disposal before each emit, turn Exceptions into onError, and complete only while still
 * subscribed. The callback navigates to the projects section after any load.
 */
package app.core.options;

import app.chooser2.VisualizationPresenter;
import app.core.ServiceLocator;
import app.core.ToolboxSection;
import app.db2.InstanceHolder;
import app.db2.RowCursor;
import app.loader.CatalogCache;

import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import callbacks.ValueCallback;
import reactive.Emitter;
import checks.Checks;
import reactive.ObservableSource;
import app.configuration.ProjectLocalStore;

/**
 * kind 1 streams catalogs from a CatalogCache; any other kind streams projects from a
 * ProjectLocalStore. As a callback it loads the project into the presenter when flag is set.
 */
public final class ProjectSubscriber implements ValueCallback, ObservableSource {

    public final int kind;
    public final Object owner;
    public final boolean flag;

    /**
     * owner must be a CatalogCache for kind 1 and a ProjectLocalStore otherwise, or the cast in
     * subscribe throws.
     */
    public ProjectSubscriber(InstanceHolder instanceHolder, boolean flag, int kind) {
        this.kind = kind;
        this.owner = instanceHolder;
        this.flag = flag;
    }

    @Override
    public final void call(Object obj) {
        // Needs an owner set through the ProjectPresenter constructor.
        ProjectPresenter projectStore = (ProjectPresenter) this.owner;
        Project project = (Project) obj;
        Checks.checkNotNullParameter(projectStore, "this$0");
        if (this.flag) {
            VisualizationPresenter host = projectStore.host;
            if (host.isAttached()) {
                Checks.checkNotNull(project);
                host.loadProject(project);
            }
        }
        ServiceLocator.getAppImplementation().navigateTo(ToolboxSection.PROJECTS);
    }

    @Override
    public final void subscribe(Emitter emitter) {
        int kind = this.kind;
        boolean flag = this.flag;
        Object owner = this.owner;
        switch (kind) {
            case 1:
                {
                    CatalogCache catalogCache = (CatalogCache) owner;
                    Checks.checkNotNullParameter(catalogCache, "this$0");
                    try {
                        // flag is passed straight to listCatalogs. A subscriber that disposes
                        // mid-list stops the loop before the next emit.
                        for (Catalog catalog : catalogCache.listCatalogs(flag)) {
                            if (emitter.isDisposed()) {
                                break;
                            }
                            emitter.onNext(catalog);
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                        return;
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                    return;
                }
            default:
                {
                    ProjectLocalStore repository = (ProjectLocalStore) owner;
                    Checks.checkNotNullParameter(repository, "this$0");
                    RowCursor queryProjects = repository.getProjectCache().getResultsOnly(flag);
                    try {
                        try {
                            // Disposal is checked before moveToNext, so the cursor does not
                            // advance after the subscriber leaves.
                            while (!emitter.isDisposed() && queryProjects.moveToNext()) {
                                // Column 0 of each row is read as a project id and resolved
                                // through findProject before it is emitted.
                                emitter.onNext(repository.findProject(queryProjects.getLong(0)));
                            }
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            Checks.closeFinally(queryProjects, th);
                        }
                    }
                    // On the normal path, including after an Exception became onError, the cursor
                    // goes to closeFinally once, here.
                    Checks.closeFinally(queryProjects, null);
                    return;
                }
        }
    }

    /**
     * Sets kind 0 for the callback role; flag decides whether call loads the project.
     */
    public ProjectSubscriber(boolean flag, ProjectPresenter projectStore) {
        this.kind = 0;
        this.flag = flag;
        this.owner = projectStore;
    }
}
