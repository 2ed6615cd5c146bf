/*
 * Static linear searches over any Iterable, each tested with a Predicate2 and each walking the
 * elements in iteration order until the first element that settles the answer. The core is first;
 * find, findFirst, firstMatch and findNoTexture all return its result, and anyMatch and matchesAny
 * build on it. all and contains walk the collection on their own. The argument order differs: the
 * first-style lookups take the predicate first, while all, anyMatch, matchesAny and contains take
 * the collection first.
 */
package query;

import functional.Predicate2;

/**
 * Searches over the scene's collections (nodes, objects, parts, zones...) with a {@link Predicate2}:
 * the first element that matches, whether any or all match, whether an element is present.
 */
public final class FurnitureQuery {

    private FurnitureQuery() {
    }

    /** The first element that the predicate accepts, or null. */
    public static Object first(final Predicate2 predicate, final Iterable elements) {
        for (final Object element : elements) {
            // The walk stops at the first accepted element, so later elements are never tested. An
            // accepted null element comes back as null, the same as no match.
            if (predicate.test(element)) {
                return element;
            }
        }
        return null;
    }

    public static Object find(final Predicate2 predicate, final Iterable elements) {
        return first(predicate, elements);
    }

    public static Object findFirst(final Predicate2 predicate, final Iterable elements) {
        return first(predicate, elements);
    }

    public static Object firstMatch(final Predicate2 predicate, final Iterable elements) {
        return first(predicate, elements);
    }

    public static Object findNoTexture(final Predicate2 predicate, final Iterable elements) {
        return first(predicate, elements);
    }

    /** True when the predicate accepts every element (and so for an empty collection). */
    public static boolean all(final Iterable elements, final Predicate2 predicate) {
        for (final Object element : elements) {
            if (!predicate.test(element)) {
                return false;
            }
        }
        return true;
    }

    /** True when the predicate accepts at least one element. */
    public static boolean anyMatch(final Iterable elements, final Predicate2 predicate) {
        // A match is detected through first's result, so if the predicate accepts only a null
        // element, this answer is false.
        return first(predicate, elements) != null;
    }

    public static boolean matchesAny(final Iterable elements, final Predicate2 predicate) {
        return anyMatch(elements, predicate);
    }

    /** True when the collection holds an element equal to the given one. */
    public static boolean contains(final Iterable elements, final Object element) {
        for (final Object candidate : elements) {
            // Equality is null-aware. A null candidate matches only a null argument, and any other
            // candidate is compared with its own equals. For example, [null, "a"] contains null
            // and "a" but not "b".
            if (candidate == null ? element == null : candidate.equals(element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsObject(final Iterable elements, final Object element) {
        return contains(elements, element);
    }
}
