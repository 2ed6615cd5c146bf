package splashscreen;

import app.helpers.CoroutineScope;

import continuations.AnyValue;

import coroutines.CoroutineSingletons;

import lambdas.SuspendLambda;

import java.util.List;

import app.android.util.CollectionUtils;

import kotlin.jvm.functions.Function2;

import base.Unit;

/**
 * Coroutine that hands the loaded list to the owner's adapter; create copies owner and items so
 * each run sees the same list.
 */
public final class PersistAccessesCoroutine extends SuspendLambda implements Function2 {
    public final CatalogChoiceHolder owner;
    public final List items;

    public PersistAccessesCoroutine(CatalogChoiceHolder catalogChoiceHolder, List list, AnyValue anyValue) {
        super(2, anyValue);
        this.owner = catalogChoiceHolder;
        this.items = list;
    }

    @Override
    public final AnyValue create(Object obj, AnyValue anyValue) {
        return new PersistAccessesCoroutine(this.owner, this.items, anyValue);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((PersistAccessesCoroutine) create((CoroutineScope) obj, (AnyValue) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CollectionUtils.throwOnFailure(obj);
        // The list is passed as is, so later changes to it by the caller reach the adapter.
        CatalogChoiceHolder.getAdapter(this.owner).setItems(this.items);
        return Unit.INSTANCE;
    }
}
