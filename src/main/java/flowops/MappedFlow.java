/*
 * A raw-typed MappedFlowable, so it takes a source and a mapper of any element types and passes
 * them straight on.
 */
package flowops;

import flowables.MappedFlowable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

/**
 * The values of a download's Flowable, each passed through the mapper (see MappedFlowable).
 */
public final class MappedFlow extends MappedFlowable {

    public MappedFlow(Flowable source, Function mapper, int kind) {
        super(source, mapper, kind);
    }
}
