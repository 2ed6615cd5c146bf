/*
 * Stateless; the private constructor leaves only the static step.
 */
package androidx.core.graphics;

import java.util.Objects;

/**
 * One step of a data class's hash: adds the value's hash (0 for null) to the running hash, then
 * multiplies by the given factor.
 */
public final class HashCombiner {

    private HashCombiner() {
    }

    public static int combine(Object value, int hash, int multiplier) {
        // Example: hash 2, value hash 5, multiplier 31 gives 217; overflow wraps.
        return (hash + Objects.hashCode(value)) * multiplier;
    }
}
