/*
 * A two-argument Kotlin suspend lambda tied to one AccessoryQuery. Each call to invoke builds a
 * fresh instance through create, which stores the emitted Configuration in the configuration
 * field. It then runs invokeSuspend at once, which passes that configuration to the owner's
 * creator. invoke returns Unit after the body has run.
 */
package app.configuration3;

import app.android.util.CollectionUtils;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Forwards each ready configuration to the listener of the owning query.
 */
public final class ConfigurationReadyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccessoryQuery owner;

    public ConfigurationReadyLambda(AccessoryQuery owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    /**
     * The new instance keeps the same owner and holds this call's value, so one instance serves
     * only one emitted configuration.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ConfigurationReadyLambda lambda = new ConfigurationReadyLambda(owner, continuation);
        lambda.configuration = value;
        return lambda;
    }

    /**
     * A p1 that is not a Configuration fails here with a ClassCastException before the creator is
     * reached.
     */
    @Override
    public Object invoke(Object p1, Object continuation) {
        ConfigurationReadyLambda lambda =
                (ConfigurationReadyLambda) create((Configuration) p1, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CollectionUtils.throwOnFailure(result);
        Configuration resolved = (Configuration) configuration;
        // Passes the configuration to the owning query's creator, once per emitted value.
        owner.getCreator().onConfigurationReady(resolved);
        return Unit.INSTANCE;
    }

    /**
     * Written only by create and read by invokeSuspend, so invokeSuspend depends on create having
     * run first.
     */
    public Object configuration;
}
