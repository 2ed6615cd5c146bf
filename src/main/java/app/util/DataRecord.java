/*
 * Named pair type that adds nothing to Pair2 beyond its constructor.
 */
package app.util;

import app.android.util.Pair2;

/**
 * Two values kept together as one record, such as a node path and its merged box.
 */
public class DataRecord<A, B> extends Pair2<A, B> {
    public DataRecord(A first, B second) {
        super(first, second);
    }
}
