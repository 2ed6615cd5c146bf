/*
 * Static linear searches over raw iterables that stop at the first element the condition accepts;
 * any takes the iterable first while find takes the condition first.
 */
package app.iterables;

import functional.Predicate2;

/** Searches over iterables. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class Iterables {
    private Iterables() {
    }

    /** True when the condition accepts an element of the iterable. */
    public static boolean any(Iterable iterable, Predicate2 condition) {
        for (Object element : iterable) {
            if (condition.test(element)) {
                return true;
            }
        }
        return false;
    }

    /** The first element that the condition accepts, or null. */
    public static Object find(Predicate2 condition, Iterable iterable) {
        for (Object element : iterable) {
            if (condition.test(element)) {
                return element;
            }
        }
        // Also null when the accepted element is itself null, so the two cases look alike.
        return null;
    }
}
