/*
 * Adds nothing to Pair2, so it equals any Pair2 holding equal values.
 */
package app.android.util;

/**
 * A {@link Pair2} under the name its callers use.
 */
public class Pair<A, B> extends Pair2<A, B> {
    public Pair(A first, B second) {
        super(first, second);
    }
}
