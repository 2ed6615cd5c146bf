/*
 * Holds the suspended state of CaptureController2.awaitCaptureResults: the resumed value, a result
 * slot and a step label. On resume it stores the value, sets the sign bit of label, and calls that
 * method again, passing itself.
 */
package app.capture2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CaptureContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public int label;
    public final CaptureController2 handler;

    public CaptureContinuation(CaptureController2 captureController2, Continuation anyValue) {
        super(anyValue);
        this.handler = captureController2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.handler.awaitCaptureResults(this);
    }
}
