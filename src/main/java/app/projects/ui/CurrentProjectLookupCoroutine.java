/*
 * Coroutine body that goes back one step in the current project's navigation stack. It takes the
 * fragment's controller, which must be a ProjectListController, reads the back stack from its
 * project data and calls pop(false). The result is pop's boxed Boolean, or null when there is no
 * controller or no stack. create copies the fragment into a new instance bound to the given
 * continuation, and invoke builds such an instance and runs its body at once. The body never
 * suspends, so each call completes in one step.
 */
package app.projects.ui;

import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment;

import kotlinx.coroutines.CoroutineScope;
import app.navigation.BackStackController;
import app.presentation.state.ActionHandler;
import app.settings.ProjectListController;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.android.util.CollectionUtils;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class CurrentProjectLookupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ProjectDetailsFragment fragment;

    public CurrentProjectLookupCoroutine(ProjectDetailsFragment projectDetailsFragment, Continuation anyValue) {
        super(2, anyValue);
        this.fragment = projectDetailsFragment;
    }

    public CurrentProjectLookupCoroutine(ProjectDetailsFragment projectDetailsFragment) {
        this(projectDetailsFragment, null);
    }

    /** Runs the body at once, on the caller's thread. */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation anyValue) {
        return new CurrentProjectLookupCoroutine(this.fragment, anyValue);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((CurrentProjectLookupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CollectionUtils.throwOnFailure(obj);
        ActionHandler activeController = ProjectDetailsFragment.getController(this.fragment);
        if (activeController != null) {
            BackStackController backStackController = ((ProjectListController) activeController).getProjectData().getBackStack();
            if (backStackController != null) {
                // True when it navigated back. False when the stack is disabled or only the root
                // is left.
                return backStackController.pop(false);
            }
            return null;
        }
        return null;
    }
}
