/*
 * Functional interface whose matches method also answers Predicate2.test, so one lambda serves
 * both kinds of caller.
 */
package app.iterables;

import functional.Predicate2;

/** Tells whether a value is kept by a filter or a search. */
@FunctionalInterface
public interface Condition extends Predicate2<Object> {
    boolean matches(Object value);

    @Override
    default boolean test(Object value) {
        return matches(value);
    }
}
