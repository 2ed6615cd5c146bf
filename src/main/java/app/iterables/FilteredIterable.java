/*
 * Selection that builds one BodyPredicate from the condition and source at construction and hands
 * out that object's iterator each time it is iterated.
 */
package app.iterables;

import query.BodyPredicate;
import query.Selection;

import java.util.Iterator;

/** The elements of the source that the condition accepts, read lazily at each iteration. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class FilteredIterable implements Selection {
    private final BodyPredicate filtered;

    public FilteredIterable(Condition condition, Iterable source) {
        this.filtered = new BodyPredicate(condition, source);
    }

    @Override
    public Iterator iterator() {
        return filtered.iterator();
    }
}
