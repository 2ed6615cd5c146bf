/*
 * Overrides call without a throws clause, so callers typed as Computation need not catch checked
 * exceptions.
 */
package lazy;

import functional.CheckedCallable;

/**
 * A computation of one value, run when the value is needed; it throws no checked exception.
 */
public interface Computation extends CheckedCallable {
    @Override
    Object call();
}
