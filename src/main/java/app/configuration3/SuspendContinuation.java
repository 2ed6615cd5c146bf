/*
 * A continuation for a suspended QueryRunner.execute call. When it is resumed, it stores the
 * result, sets the sign bit of state, and calls execute again with itself as the continuation and
 * a null first argument.
 */
package app.configuration3;

import app.queries.QueryRunner;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of a suspended {@link QueryRunner#execute} call.
 */
public final class SuspendContinuation extends ContinuationImpl {
    public final QueryRunner target;

    public SuspendContinuation(QueryRunner target, Continuation continuation) {
        super(continuation);
        this.target = target;
    }

    public Object result;

    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return target.execute(null, this);
    }

    public AccessoryQuery source;
}
