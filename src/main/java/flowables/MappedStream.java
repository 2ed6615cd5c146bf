/*
 * Adds nothing to MappedFlowable; the constructor passes its three arguments straight through.
 */
package flowables;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

/**
 * A {@link MappedFlowable} under the name its callers use.
 */
public class MappedStream<T, R> extends MappedFlowable<T, R> {
    public MappedStream(Flowable<T> source, Function<? super T, ? extends R> mapper, int kind) {
        super(source, mapper, kind);
    }
}
