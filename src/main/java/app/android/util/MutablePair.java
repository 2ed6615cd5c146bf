/*
 * Adds no state or behaviour to Pair2, so first and second stay public and writable.
 */
package app.android.util;

/**
 * A pair whose two values can be changed (Pair2) under the name the JSON parser uses.
 */
public class MutablePair<A, B> extends Pair2<A, B> {
    public MutablePair(final A first, final B second) {
        super(first, second);
    }
}
