/*
 * Default methods give any Iterable of scene elements searching, filtering, mapping and folding,
 * so implementers only supply iterator(). filter and map return new wrapping selections over this
 * one without walking it here. first, any and contains restart the iteration from the beginning on
 * every call and stop at the first element that settles the answer. reduce hands the whole
 * selection to Folds.fold.
 */
package query;

import functional.ComponentProvider;
import functional.Predicate2;

/**
 * A collection of the scene (nodes, objects, parts, points...) that can be searched, filtered,
 * mapped and folded lazily.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public interface Selection<T> extends Iterable<T> {
    /** The elements that the predicate accepts. */
    default Selection filter(Predicate2 predicate) {
        return new BodyPredicate(predicate, this);
    }

    /** Each element passed through the transform. */
    default Selection map(ComponentProvider transform) {
        return new FilterIterable(transform, this);
    }

    /** The first element that the predicate accepts, or null. */
    default Object first(Predicate2 predicate) {
        for (Object element : this) {
            if (predicate.test(element)) {
                return element;
            }
        }
        return null;
    }

    default boolean any(Predicate2 predicate) {
        for (Object element : this) {
            // Unlike first, this returns true as soon as the predicate accepts an element, even a
            // null one.
            if (predicate.test(element)) {
                return true;
            }
        }
        return false;
    }

    default boolean contains(Object element) {
        for (Object candidate : this) {
            if (candidate == null ? element == null : candidate.equals(element)) {
                return true;
            }
        }
        return false;
    }

    /** Folds the elements into the initial value with the folder. */
    default Object reduce(ExecutorsProvider folder, Object initial) {
        return Folds.fold(this, folder, initial);
    }
}
