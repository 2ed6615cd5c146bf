/*
 * Iterator that pulls from the source, transforms each element and buffers the first accepted
 * result in next, with ready marking that the buffer is filled.
 */
package app.iterables;

import functional.ComponentProvider;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the source's elements passed through the transform, keeping the values that the condition
 * accepts (all of them when it is null).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MappingIterator implements Iterator {
    private final Iterator source;
    private final ComponentProvider transform;
    private final Condition condition;
    private Object next;
    private boolean ready;

    public MappingIterator(Iterator source, ComponentProvider transform, Condition condition) {
        this.source = source;
        this.transform = transform;
        this.condition = condition;
    }

    @Override
    public boolean hasNext() {
        // Every pulled element is transformed, even rejected ones. Example: source 1, 2, 3, a
        // doubling transform and condition value > 4: 2 and 4 are dropped, 6 is buffered; further
        // calls while ready is true pull nothing.
        while (!ready && source.hasNext()) {
            final Object value = transform.apply(source.next());
            if (condition == null || condition.matches(value)) {
                next = value;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Resetting ready lets the following hasNext pull again, and clearing next drops the
        // reference to the returned value.
        ready = false;
        final Object value = next;
        next = null;
        return value;
    }
}
