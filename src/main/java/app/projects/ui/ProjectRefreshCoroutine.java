/*
 * Coroutine body that renders a project on its details fragment. It hands a
 * ProjectDetailsRenderAction for that fragment and project to runWhenViewReady, then returns Unit
 * without suspending. create copies both fields into a new instance bound to the given
 * continuation. invoke builds such an instance from a scope and a continuation and runs its body
 * directly, and run does the same on the current instance.
 */
package app.projects.ui;

import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.android.util.CollectionUtils;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ProjectRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ProjectDetailsFragment fragment;

    public final Project project;

    public ProjectRefreshCoroutine(ProjectDetailsFragment projectDetailsFragment, Project project2, Continuation anyValue) {
        super(2, anyValue);
        this.fragment = projectDetailsFragment;
        this.project = project2;
    }

    public ProjectRefreshCoroutine(ProjectDetailsFragment projectDetailsFragment, Project project2) {
        this(projectDetailsFragment, project2, null);
    }

    /** Runs the body at once, on the caller's thread. */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation anyValue) {
        return new ProjectRefreshCoroutine(this.fragment, this.project, anyValue);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((ProjectRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CollectionUtils.throwOnFailure(obj);
        Project project2 = this.project;
        ProjectDetailsFragment projectDetailsFragment = this.fragment;
        // When the render happens is left to runWhenViewReady; this body returns right after
        // handing it over.
        projectDetailsFragment.runWhenViewReady(new ProjectDetailsRenderAction(projectDetailsFragment, project2));
        return Unit.INSTANCE;
    }
}
