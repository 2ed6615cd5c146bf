/*
 * Coroutine continuation for ServiceCaller.parseResponse, with fields for its saved state.
 * Resuming stores the value in result, sets the sign bit of label and calls parseResponse again
 * with null arguments and this object.
 */
package app.configurator;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object first;
    public Object second;
    public pj.a_2 serializers;
    public boolean flag;
    public Object result;
    public int label;
    public final ServiceCaller serviceCaller;

    public LoadContinuation(ServiceCaller serviceCaller, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.serviceCaller = serviceCaller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ServiceCaller.parseResponse(this.serviceCaller, null, null, this);
    }
}
