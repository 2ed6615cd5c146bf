/*
 * A single-method factory; all arguments and the result are untyped, and the sets are raw.
 */
package query;

import java.util.Set;

/**
 * Builds a query result from a source and two sets of items: the mandatory ones and the optional
 * ones (either may be null).
 */
public interface CursorQueryFactory {
    Object apply(Object source, Set mandatoryItems, Set optionalItems);
}
