/*
 * Two lazy modes chosen by the constructor. The predicate form wraps the source in a BodyPredicate
 * and leaves the transform null. The transform form maps each element as next is called and leaves
 * hasNext to the source.
 */
package query;

import functional.ComponentProvider;
import functional.Predicate2;

import java.util.Iterator;

/**
 * A lazy view of the source: each element passed through a transform, or, made with a
 * predicate, only the elements that it accepts.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class FilterIterable<T> implements Selection<T> {
    public final ComponentProvider transform;
    public final Iterable source;

    /** Each element of the source passed through the transform. */
    public FilterIterable(ComponentProvider transform, Iterable source) {
        this.transform = transform;
        this.source = source;
    }

    /** The elements of the source that the predicate accepts. */
    public FilterIterable(Predicate2<? super T> predicate, Iterable<T> source) {
        this.transform = null;
        this.source = new BodyPredicate<T>(predicate, source);
    }

    @Override
    public Iterator iterator() {
        final Iterator iterator = source.iterator();
        // A null transform, including one passed to the first constructor, returns the source's
        // own iterator unchanged.
        if (transform == null) {
            return iterator;
        }
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                // The transform is not cached, so walking the view twice runs it twice.
                return transform.apply(iterator.next());
            }
        };
    }
}
