/*
 * Kotlin coroutine body that puts a list of items into the holder's selectable adapter. create
 * copies the owner and items into a new instance bound to the given continuation. invoke builds
 * that instance and runs it at once. The body has no suspension point, so it finishes in one call.
 */
package splashscreen;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

import app.recycler.SelectableAdapter;

import app.android.util.CollectionUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PersistAccessesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CatalogChoiceHolder owner;
    public final List items;

    public PersistAccessesCoroutine(CatalogChoiceHolder catalogChoiceHolder, List list, Continuation anyValue) {
        super(2, anyValue);
        this.owner = catalogChoiceHolder;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation anyValue) {
        return new PersistAccessesCoroutine(this.owner, this.items, anyValue);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // invoke resumes the new instance with Unit, which the body passes to throwOnFailure.
        return ((PersistAccessesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If this throws, the adapter is not touched.
        CollectionUtils.throwOnFailure(obj);
        // The adapter is looked up on the owner when the body runs, not when the coroutine is
        // created.
        SelectableAdapter.setItems(CatalogChoiceHolder.getAdapter(this.owner), this.items);
        return Unit.INSTANCE;
    }
}
