/*
 * Adds nothing to Pair2, so it equals a Pair holding the same values.
 */
package app.android.util;

/**
 * A {@link Pair2} under the name its callers use.
 */
public class ValuePair<A, B> extends Pair2<A, B> {
    public ValuePair(A first, B second) {
        super(first, second);
    }
}
