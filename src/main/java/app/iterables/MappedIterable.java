/*
 * Selection that wraps the transform and source in one FilterIterable at construction and returns
 * that object's iterator on each iteration request.
 */
package app.iterables;

import functional.ComponentProvider;
import query.FilterIterable;
import query.Selection;

import java.util.Iterator;

/** Each element of the source passed through the transform, read lazily at each iteration. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MappedIterable implements Selection {
    private final FilterIterable mapped;

    public MappedIterable(ComponentProvider transform, Iterable source) {
        this.mapped = new FilterIterable(transform, source);
    }

    @Override
    public Iterator iterator() {
        return mapped.iterator();
    }
}
