/*
 * Filters an iterable lazily. Each iterator looks ahead in hasNext until the predicate accepts an
 * element, then holds it until next hands it out. The predicate runs once per source element, and
 * every call to iterator walks the source afresh.
 */
package query;

import functional.Predicate2;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The elements of the source that the predicate accepts, read lazily at each iteration.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class BodyPredicate<T> implements Selection {
    public final Predicate2<? super T> predicate;
    public final Iterable<T> source;

    public BodyPredicate(Predicate2<? super T> predicate, Iterable<T> source) {
        this.predicate = predicate;
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        final Iterator<T> iterator = source.iterator();
        return new Iterator<T>() {
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Once ready is set, further hasNext calls don't advance, so an accepted element
                // is never skipped.
                while (!ready && iterator.hasNext()) {
                    T candidate = iterator.next();
                    if (predicate.test(candidate)) {
                        next = candidate;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing the flag makes the next hasNext search again; clearing next drops the
                // iterator's hold on the returned element.
                ready = false;
                T value = next;
                next = null;
                return value;
            }
        };
    }
}
