/*
 * Coroutine continuation for ServiceCaller.executeJsonRequest, with first and block as slots for
 * the method's saved state. Resuming stores the value in result, sets the sign bit of label and
 * re-enters the method with null arguments and this object.
 */
package app.configurator;

import kotlin.jvm.functions.Function3;

public final class DeleteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public Function3 block;
    public Object result;
    public int label;
    public final ServiceCaller serviceCaller;

    public DeleteContinuation(ServiceCaller serviceCaller, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.serviceCaller = serviceCaller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.serviceCaller.executeJsonRequest(null, null, null, this);
    }
}
