/*
 * Continuation for a suspended emit on an EventMapper: it stores the delivered result, marks
 * itself resumed and calls emit again with itself.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import app.export2.EventMapper;

public final class EmitContinuationA extends ContinuationImpl {

    public Object result;
    public int resumeState;

    public final EventMapper collector;


    public EmitContinuationA(EventMapper collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of resumeState is the marker that tells emit this is a resumed
        // call, so emit continues where it stopped instead of starting over.
        this.resumeState = resumeState | Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
