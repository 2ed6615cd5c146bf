/*
 * Coroutine body that opens the configurator on a stored Configuration with the CLEAN_LOAD_CONFIG
 * change type, using the manager's opener scheduler and a callback built from the manager.
 * invokeSuspend does all the work in one synchronous step and returns Unit, so the coroutine ends
 * without suspending. run and invoke both reach that body; invoke first creates a fresh instance
 * bound to the given completion.
 */
package app.launch;

import com.talrerel.osmose.android.util.AppOpeningManager;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import app.android.util.CollectionUtils;
import app.configurator.ConfigurationRequest;
import app.configurator.ConfiguratorLoader;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.selection.ConfigurationChangeType;

public final class LoadConfigurationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppOpeningManager manager;
    public final Configuration configuration;

    public LoadConfigurationCoroutine(AppOpeningManager appOpeningManager, Configuration configuration, Continuation completion) {
        // Arity 2 matches the (scope, continuation) shape of invoke.
        super(2, completion);
        this.manager = appOpeningManager;
        this.configuration = configuration;
    }

    public LoadConfigurationCoroutine(AppOpeningManager appOpeningManager, Configuration configuration) {
        // No completion continuation is attached, so the result of run goes only to its caller.
        this(appOpeningManager, configuration, null);
    }

    /**
     * Runs the opening at once; it never suspends.
     */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new LoadConfigurationCoroutine(this.manager, this.configuration, completion);
    }

    @Override
    public Object invoke(Object obj, Object completion) {
        // A new instance is built on each call, copying manager and configuration but not this
        // instance's coroutine state. invoke returns Unit whatever invokeSuspend returns.
        LoadConfigurationCoroutine coroutine = (LoadConfigurationCoroutine) create((CoroutineScope) obj, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CollectionUtils.throwOnFailure(obj);
        AppOpeningManager appOpeningManager = this.manager;
        // The scheduler comes from a static accessor on AppOpeningManager that is given the
        // manager instance.
        ConfigurationRequest openerScheduler = AppOpeningManager.getOpenerScheduler(appOpeningManager);
        ConfigurationChangeType configurationChangeType = ConfigurationChangeType.CLEAN_LOAD_CONFIG;
        // a_2 with selector 2 is built from the same manager and handed to openConfigurator as its
        // last argument.
        androidx.core.view.inputmethod.a_2 callback = new androidx.core.view.inputmethod.a_2(appOpeningManager, 2);
        ConfiguratorLoader.openConfigurator(configurationChangeType, openerScheduler, this.configuration, callback);
        return Unit.INSTANCE;
    }
}
