/*
 * A mutable, serializable pair with value-based equals and hashCode, and destructuring through
 * component1 and component2.
 */
package app.android.util;

import java.io.Serializable;

/**
 * Two values held together; either may be replaced later.
 */
public class Pair2<A, B> implements Serializable {
    public A first;
    public B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A component1() {
        return first;
    }

    public final B component2() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only instanceof Pair2 is checked, so instances of different subclasses can be equal: a
        // TableLink equals a Pair holding the same two strings.
        if (!(other instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> pair = (Pair2<?, ?>) other;
        return java.util.Objects.equals(first, pair.first) && java.util.Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        // Example: first "a" (hash 97) and second null give 97 * 31 + 0 = 3007. Because the fields
        // are writable, changing them after the pair is used as a set element or map key makes the
        // hash lookup miss it.
        return (first != null ? first.hashCode() : 0) * 31 + (second != null ? second.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
