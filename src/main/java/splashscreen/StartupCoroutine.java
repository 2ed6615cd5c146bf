/*
 * Coroutine body that tells its CatalogChoiceHolder that loading is done. create copies the owner
 * into a new instance bound to the given continuation. invoke builds that instance and runs it at
 * once with Unit.
 */
package splashscreen;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.android.util.CollectionUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CatalogChoiceHolder owner;

    public StartupCoroutine(CatalogChoiceHolder catalogChoiceHolder, Continuation anyValue) {
        super(2, anyValue);
        this.owner = catalogChoiceHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation anyValue) {
        return new StartupCoroutine(this.owner, anyValue);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The new instance, not this one, runs the body.
        return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failing resume value stops the body before finishLoading is called.
        CollectionUtils.throwOnFailure(obj);
        // null is always passed as the second argument. The body has no suspension point, so this
        // happens within the invokeSuspend call.
        CatalogChoiceHolder.finishLoading(this.owner, null);
        return Unit.INSTANCE;
    }
}
