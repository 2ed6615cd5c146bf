package gf;

import flowables.MappedFlowable;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

/**
 * RxJava's map of a Flowable (FlowableMap) under the short name its callers use.
 */
public final class b1_2<T, R> extends MappedFlowable<T, R> {
    public b1_2(Flowable<T> source, Function<? super T, ? extends R> mapper, int kind) {
        super(source, mapper, kind);
    }
}
