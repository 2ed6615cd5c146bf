/*
 * Coroutine continuation holding resume state for receiver.p. Resuming stores the value in result,
 * sets the sign bit of label and calls p again with a null argument and this object.
 */
package app.configurator;

public final class ContinuationK extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ah.a_2 receiver;

    public ContinuationK(ah.a_2 receiver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.p(null, this);
    }
}
