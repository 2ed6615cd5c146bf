/*
 * Walks an InnerArray from slot 0 up to its current size, reading the backing elements array
 * directly, so changes to size during iteration move the stopping point.
 */
package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T> implements Iterator<T> {
    public final InnerArray array;
    /**
     * Slot that the next call to next returns; after next it is one past the element just
     * returned.
     */
    public int index;

    public final boolean hasNext() {
        return this.index < this.array.size;
    }

    @SuppressWarnings("unchecked")
    public final T next() {
        int current = this.index;
        if (current >= this.array.size) {
            throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
        } else {
            Object[] elements = this.array.elements;
            this.index = current + 1;
            return (T) elements[current];
        }
    }

    // Moves the last element into the slot of the removed one.
    public final void remove() {
        // Removes the element last returned by next, at index - 1, and steps index back so the
        // moved element is returned next; for [a,b,c], after next returned a, remove leaves [c,b]
        // and next returns c. Calling it before any next throws.
        int current = this.index;
        if (current <= this.array.size && current != 0) {
            int removed = current - 1;
            Object[] elements = this.array.elements;
            elements[removed] = elements[this.array.size - 1];
            --this.array.size;
            --this.index;
        } else {
            throw new NoSuchElementException("[InnerArrayIterator] : Out of bound delete operation.");
        }
    }

    public ArrayIterator(InnerArray array) {
        this.array = array;
        this.index = 0;
    }
}
