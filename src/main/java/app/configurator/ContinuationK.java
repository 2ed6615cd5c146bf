package app.configurator;

/**
 * Suspension state for the receiver's p call.
 */
public final class ContinuationK extends dg.c_2 {
    public Object result;
    public int label;
    public final ah.a_2 receiver;

    public ContinuationK(ah.a_2 receiver, bg.e continuation) {
        super(continuation);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.receiver.p(null, this);
    }
}
