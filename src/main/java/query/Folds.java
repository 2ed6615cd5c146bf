/*
 * Static folds over raw iterables. The seeded fold, reduce and collect overloads walk the elements
 * once, in iteration order, passing the result so far and each element to combine. The seedless
 * reduce starts from the first element. min, max, best, pick and the comparator fold each return
 * one element, or null. Only the seedless reduce throws on empty input.
 */
package query;

import functional.ComponentProvider;
import functional.ExistsCheck;
import functional.IntReducer;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Folds over iterables: a running result combined with each element in turn, and the smallest
 * or largest element by a comparator.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class Folds {
    private Folds() {
    }

    /** The initial value combined with each element in iteration order. */
    public static Object fold(Iterable iterable, ExecutorsProvider folder, Object initial) {
        // E.g. adding over [1, 2, 3] from 0 gives 1, 3, then 6; an empty iterable returns the
        // initial value unchanged.
        Object accumulated = initial;
        for (Object element : iterable) {
            accumulated = folder.combine(accumulated, element);
        }
        return accumulated;
    }

    public static Object reduce(Iterable iterable, ExecutorsProvider folder, Object initial) {
        return fold(iterable, folder, initial);
    }

    public static Object collect(Iterable iterable, ExecutorsProvider folder, Object initial) {
        return fold(iterable, folder, initial);
    }

    /** The initial float combined with each element in iteration order. */
    public static float reduce(Iterable iterable, ExistsCheck folder, float initial) {
        float accumulated = initial;
        for (Object element : iterable) {
            accumulated = folder.combine(accumulated, element);
        }
        return accumulated;
    }

    /** The initial int combined with each element in iteration order. */
    public static int reduceInt(Iterable iterable, IntReducer folder, int initial) {
        int accumulated = initial;
        for (Object element : iterable) {
            accumulated = folder.combine(accumulated, element);
        }
        return accumulated;
    }

    /** The first element combined with each later one; an empty iterable throws. */
    public static Object reduce(Iterable iterable, ExecutorsProvider folder) {
        Iterator iterator = iterable.iterator();
        // With no seed there is nothing to return for an empty iterable, hence the exception; a
        // single element comes back without combine being called.
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }
        Object accumulated = iterator.next();
        while (iterator.hasNext()) {
            accumulated = folder.combine(accumulated, iterator.next());
        }
        return accumulated;
    }

    /** The element that the comparator keeps (as min), or null when empty. */
    public static <T> Object fold(Iterable<T> iterable, Comparator<? super T> comparator) {
        // Gives the same result as min, so among equal elements the first one wins.
        return min(iterable, comparator);
    }

    /** The sum of the transform's values, as a Float. */
    public static Object sum(Iterable iterable, ComponentProvider transform) {
        // Each transformed value must be a Number, or the cast throws. The float sum is boxed to
        // Float on return, and an empty iterable gives 0.0.
        float sum = 0.0F;
        for (Object element : iterable) {
            sum += ((Number) transform.apply(element)).floatValue();
        }
        return sum;
    }

    /** The smallest element by the comparator (the first of equals), or null when empty. */
    public static Object min(Iterable iterable, Comparator comparator) {
        Iterator iterator = iterable.iterator();
        // Empty input returns null, and a kept null element returns null too, so null alone
        // doesn't prove the input was empty.
        if (!iterator.hasNext()) {
            return null;
        }
        Object best = iterator.next();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // The test is strictly less than, so a later equal element doesn't replace the kept
            // one; e.g. [3, 1, 1] keeps the first 1.
            if (comparator.compare(element, best) < 0) {
                best = element;
            }
        }
        return best;
    }

    /** The largest element by the comparator (the first of equals), or null when empty. */
    public static Object max(Iterable iterable, Comparator comparator) {
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        Object best = iterator.next();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // The test is strictly greater than, so for [2, 5, 5] the first 5 wins.
            if (comparator.compare(element, best) > 0) {
                best = element;
            }
        }
        return best;
    }

    /** The element that the comparator puts first, or null when empty. */
    public static Object best(Iterable iterable, Comparator comparator) {
        // Same as min: the comparator's smallest element.
        return min(iterable, comparator);
    }

    public static Object pick(Iterable iterable, Comparator comparator) {
        return min(iterable, comparator);
    }
}
