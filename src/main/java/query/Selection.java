package query;

import functional.ComponentProvider;
import functional.Predicate2;

/**
 * A collection of the scene (nodes, objects, parts, points...) that can be searched, filtered,
 * mapped and folded lazily.
 */
public interface Selection<T> extends Iterable<T> {
    /** The elements that the predicate accepts. */
    Selection filter(Predicate2 predicate);

    /** Each element passed through the transform. */
    Selection map(ComponentProvider transform);

    /** The first element that the predicate accepts, or null. */
    Object first(Predicate2 predicate);

    boolean any(Predicate2 predicate);

    boolean contains(Object element);

    /** Folds the elements into the initial value with the folder. */
    Object reduce(ExecutorsProvider folder, Object initial);
}
