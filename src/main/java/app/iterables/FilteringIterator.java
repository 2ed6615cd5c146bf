/*
 * Iterator that takes a single iterator from a BodyPredicate built at construction and forwards
 * hasNext and next to it; remove is not overridden, so Iterator's default throws
 * UnsupportedOperationException.
 */
package app.iterables;

import functional.Predicate2;
import query.BodyPredicate;

import java.util.Iterator;

/** Walks the elements of the source that the condition accepts. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class FilteringIterator implements Iterator {
    private final Iterator iterator;

    public FilteringIterator(Predicate2 condition, Iterable source) {
        this.iterator = new BodyPredicate(condition, source).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
