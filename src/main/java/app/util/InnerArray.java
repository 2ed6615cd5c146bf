/*
 * A growable list backed by an Object array, where size counts the live slots at the front. Each
 * constructor and grow set elements and items to the same array. It implements java.util.List and
 * the Selection query interface; any, first, filter, map and reduce hand this array to helpers in
 * the query package. A full array grows by a factor of 1.75, to at least 8 slots, before an
 * insert. remove(Object) and the iterator's remove fill the gap with the last element, so they do
 * not keep order, while remove(int) shifts the tail and does.
 */
package app.util;

import app.text.Strings2;
import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class InnerArray<T> implements List<T>, Selection<T> {
    /**
     * Only slots 0 to size - 1 belong to the list; later slots are spare capacity.
     */
    public Object[] elements;
    /** The same backing array, under the name that the scene's loops read (libGDX's Array.items). */
    public Object[] items;
    /**
     * Count of live elements; elements.length is the capacity.
     */
    public int size;

    public InnerArray() {
        this(16);
    }

    /**
     * Appends at slot size, growing first when full: a full 16-slot array grows to 28 (16 * 1.75),
     * and a zero-capacity array grows to 8.
     */
    public final boolean add(Object obj) {
        int currentSize = this.size;
        if (currentSize == this.elements.length) {
            this.grow(Math.max(8, (int) ((float) this.size * 1.75F)));
        }

        this.elements[this.size++] = obj;
        return true;
    }

    /**
     * Goes through addIterable, so a failure is printed and reported as false instead of thrown.
     */
    public final boolean addAll(Collection collection) {
        return this.addIterable(collection);
    }

    /**
     * Inserts by shifting slots index to size - 1 one place right; index equal to size appends. A
     * negative index makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public final void add(int index, Object obj) {
        if (index > this.size) {
            StringBuilder message = Strings2.buildIntString("index can't be > size: ", index, " > ");
            message.append(this.size);
            throw new IndexOutOfBoundsException(message.toString());
        } else {
            int currentSize = this.size;
            if (currentSize == this.elements.length) {
                this.grow(Math.max(8, (int) ((float) this.size * 1.75F)));
            }

            // Growth must happen first so the shifted last element has a slot at index size.
            System.arraycopy(this.elements, index, this.elements, index + 1, this.size - index);
            ++this.size;
            this.elements[index] = obj;
        }
    }

    /**
     * Inserts the whole collection with one shift: the tail moves right by the collection's
     * length, then the copied array fills the gap. For [a,b,c], index 1 and {x,y}, b and c move to
     * slots 3 and 4, giving [a,x,y,b,c]. Returns true only when something was added.
     */
    public final boolean addAll(int index, Collection collection) {
        if (index <= this.size && index >= 0) {
            Object[] items = collection.toArray();
            int count = items.length;
            int currentSize = this.size;
            // Grows to exactly the needed capacity, not by the 1.75 factor used by add.
            if (currentSize + count > this.elements.length) {
                this.grow(currentSize + count);
            }

            int tail = this.size - index;
            if (tail > 0) {
                System.arraycopy(this.elements, index, this.elements, index + count, tail);
            }

            System.arraycopy(items, 0, this.elements, index, count);
            this.size += count;
            return count != 0;
        } else {
            StringBuilder message = Strings2.buildIntString("Index ", index, " is out of bounds [0,");
            throw new IndexOutOfBoundsException(Strings2.appendIntTo(message, this.size, "]"));
        }
    }

    /**
     * Reports a match when findFirst returns a non-null value.
     */
    public final boolean any(Predicate2 pred) {
        return FurnitureQuery.findFirst(pred, this) != null;
    }

    /**
     * Nulls the live slots so the array keeps no references to them; the capacity stays the same.
     */
    public final void clear() {
        for (int i = 0; i < this.size; ++i) {
            this.elements[i] = null;
        }

        this.size = 0;
    }

    public final boolean contains(Object obj) {
        return this.indexOf(obj) != -1;
    }

    /**
     * Returns false at the first element of coll that indexOf does not find; an empty coll gives
     * true.
     */
    public final boolean containsAll(Collection coll) {
        Iterator iterator = coll.iterator();

        do {
            if (!iterator.hasNext()) {
                return true;
            }
        } while (this.indexOf(iterator.next()) != -1);

        return false;
    }

    /** Same as appendAll. */
    public final void addAll(Object[] items) {
        appendAll(items);
    }

    /**
     * Reserves room for all items in one grow, so the add loop never has to grow again, then
     * appends them in order. An empty array changes nothing.
     */
    public final void appendAll(Object[] items) {
        int count = items.length;
        if (count != 0) {
            int capacity = items.length;
            int end = 0 + count;
            if (capacity > 0 && end <= capacity && end >= 0) {
                if (this.size + count > this.elements.length) {
                    this.grow(count - 0 + this.size);
                }

                for (int i = 0; i < end; ++i) {
                    this.add(items[i]);
                }

            } else {
                throw new IndexOutOfBoundsException("[InnerArray] : elements are outside of the copied array capacity.");
            }
        }
    }

    public final Selection filter(Predicate2 pred) {
        return new BodyPredicate(pred, this);
    }

    public final Object first(Predicate2 pred) {
        return FurnitureQuery.findFirst(pred, this);
    }

    /**
     * Only the upper bound is checked; slots past size are rejected even though capacity exists,
     * and a negative index fails in the array access itself.
     */
    @SuppressWarnings("unchecked")
    public final T get(int index) {
        if (index >= this.size) {
            StringBuilder message = Strings2.buildIntString("[InnerArray] : index : ", index, " is out of the array bound : ");
            message.append(this.size);
            throw new IndexOutOfBoundsException(message.toString());
        } else {
            return (T) this.elements[index];
        }
    }

    /**
     * Compares with item.equals, or with == for null, scanning live slots from 0; the first match
     * wins among duplicates, and -1 means absent.
     */
    public final int indexOf(Object item) {
        if (item != null) {
            for (int i = 0; i < this.size; ++i) {
                if (item.equals(this.elements[i])) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < this.size; ++i) {
                if (this.elements[i] == null) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Adds elements in iteration order. Any exception, including the NullPointerException thrown
     * for null, is printed and becomes false; elements added before the failure remain.
     */
    public final boolean addIterable(Iterable iterable) {
        try {
            if (iterable == null) {
                throw new NullPointerException("addAll: collection must not be null!");
            }

            Iterator iterator = iterable.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                this.add(item);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies into a new array of exactly cap slots. A cap below size drops the elements past it
     * and lowers size to match; size 10 with cap 4 keeps slots 0 to 3 and sets size to 4.
     */
    public final void grow(int cap) {
        Object[] resized = new Object[cap];

        for (int i = 0; i < Math.min(this.size, cap); ++i) {
            resized[i] = this.elements[i];
        }

        // Both fields are reassigned together so code reading items sees the new storage.
        this.items = this.elements = resized;
        this.size = Math.min(this.size, cap);
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * The iterator reads this array live, so adds and removes made during iteration affect what it
     * returns.
     */
    public Iterator<T> iterator() {
        return new ArrayIterator(this);
    }

    public final int lastIndexOf(Object obj) {
        return 0;
    }

    public final ListIterator listIterator() {
        return null;
    }

    public final Selection map(ComponentProvider mapper) {
        return new FilterIterable(mapper, this);
    }

    public final ListIterator listIterator(int index) {
        return null;
    }

    public final Object reduce(ExecutorsProvider binder, Object init) {
        return Folds.fold(this, binder, init);
    }

    /**
     * Removes the first equal element by moving the last live element into its slot; removing b
     * from [a,b,c,d] gives [a,d,c]. Returns false when the element is absent.
     */
    public final boolean remove(Object item) {
        int index = this.indexOf(item);
        if (index != -1) {
            Object[] items = this.elements;
            items[index] = items[this.size - 1];
            --this.size;
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public final T remove(int index) {
        if (index >= this.size) {
            StringBuilder message = Strings2.buildIntString("index can't be >= size: ", index, " >= ");
            message.append(this.size);
            throw new IndexOutOfBoundsException(message.toString());
        } else {
            Object[] items = this.elements;
            Object removed = items[index];
            int newSize = this.size - 1;
            this.size = newSize;
            System.arraycopy(items, index + 1, items, index, newSize - index);
            this.elements[this.size] = null;
            return (T) removed;
        }
    }

    /**
     * For each element of collection, removes only the first equal element among the remaining
     * live slots via remove(int), so removing two copies from this list needs two equal entries in
     * collection.
     */
    public final boolean removeAll(Collection collection) {
        int originalSize = this.size;
        Object[] items = this.elements;
        int remaining = originalSize;
        Iterator iterator = collection.iterator();

        outer:
        while (true) {
            boolean hasNext = iterator.hasNext();
            boolean changed = true;
            if (!hasNext) {
                // The result is whether any removal lowered remaining below the starting size.
                if (remaining != originalSize) {
                    return changed;
                }

                changed = false;
                return changed;
            }

            Object candidate = iterator.next();
            int index = 0;

            while (true) {
                if (index >= remaining) {
                    // No slot matched this candidate, so the outer loop moves on to the next one.
                    continue outer;
                }

                if (candidate.equals(items[index])) {
                    this.remove(index);
                    --remaining;
                    continue outer;
                }

                ++index;
            }
        }
    }

    public final boolean retainAll(Collection collection) {
        return false;
    }

    /**
     * Replaces a live slot and returns its previous value; like get, it checks the index only
     * against size.
     */
    public final Object set(int index, Object obj) {
        if (index >= this.size) {
            StringBuilder message = Strings2.buildIntString("[InnerArray] : index : ", index, " is out of the array bound :");
            message.append(this.size);
            throw new IndexOutOfBoundsException(message.toString());
        } else {
            Object previous = this.elements[index];
            this.elements[index] = obj;
            return previous;
        }
    }

    public final int size() {
        return this.size;
    }

    public final void sort(Comparator comparator) {
        com.bumptech.glide.DataHelpers.J(this.elements, comparator, this.size);
    }

    /**
     * Builds a new InnerArray holding the range fromIndex inclusive to toIndex exclusive, so later
     * changes to either list are not shared; subList(1,3) of [a,b,c,d] gives [b,c]. An empty range
     * returns an empty list.
     */
    public final List subList(int fromIndex, int toIndex) {
        int currentSize = this.size;
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException(Strings2.appendInt("fromIndex = ", fromIndex));
        } else if (toIndex > currentSize) {
            throw new IndexOutOfBoundsException(Strings2.appendInt("toIndex = ", toIndex));
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex(" + fromIndex + ") > toIndex(" + toIndex + ")");
        } else {
            int count = toIndex - fromIndex;
            InnerArray result = new InnerArray(count);
            if (count != 0) {
                int ownSize = this.size;
                int end = fromIndex + count;
                if (fromIndex < ownSize && end <= ownSize && fromIndex <= end) {
                    if (result.size + count > result.elements.length) {
                        result.grow(count + result.size);
                    }

                    for (int i = fromIndex; i < end; ++i) {
                        result.add(this.get(i));
                    }

                } else {
                    throw new IndexOutOfBoundsException("[InnerArray] : elements are outside of the copied array capacity.");
                }
            }
            return result;
        }
    }

    /**
     * Copies the first count live elements into target and returns it when target is long enough.
     * Otherwise a subList of Arrays.asList fills a new array of the same runtime type as target.
     * count must lie between 1 and size, or the call throws; a count of 0 returns target
     * unchanged.
     */
    public final Object[] copyTo(int count, Object[] target) {
        if (count != 0) {
            int currentSize = this.size;
            if (currentSize > 0 && count <= currentSize && count >= 0) {
                Object[] result;
                if (target.length < 0 + count) {
                    List view = Arrays.asList(this.elements);
                    result = view.subList(0, count).toArray(target);
                } else {
                    int source = 0;

                    // source and dest advance together, so copying starts at slot 0.
                    for (int dest = 0; dest < count; ++source) {
                        target[dest] = this.elements[source];
                        ++dest;
                    }

                    result = target;
                }

                return result;
            } else {
                throw new IndexOutOfBoundsException("[InnerArray] : elements are outside of the copied array capacity.");
            }
        } else {
            return target;
        }
    }

    /**
     * An empty list passes count 0 and gets back its fresh zero-length array.
     */
    public final Object[] toArray() {
        int currentSize = this.size;
        return this.copyTo(currentSize, new Object[currentSize]);
    }

    public final Object[] toArray(Object[] arr) {
        return this.copyTo(this.size, arr);
    }

    /**
     * Formats as "[ ", then each element followed by ", ", then " ]"; [a,b] gives "[ a, b,  ]".
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder("[ ");

        for (int i = 0; i < this.size; i++) {
            if (i >= this.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            builder.append(this.elements[i].toString());
            builder.append(", ");
        }

        builder.append(" ]");
        return builder.toString();
    }

    /**
     * A capacity of 0 is allowed; the first add then grows the array to 8 slots.
     */
    public InnerArray(int capacity) {
        this.items = this.elements = new Object[capacity];
    }

    /**
     * Sizes the storage to items.length, then appendAll copies the items in order.
     */
    public InnerArray(Object... items) {
        this(items.length);
        this.appendAll(items);
    }

    /**
     * Wraps one element in a one-slot array with size 1, so the next add grows the array to 8
     * slots.
     */
    public InnerArray(Object element) {
        this.items = this.elements = new Object[]{element};
        this.size = 1;
    }

    /**
     * Presizes to a List's size, or to 16 for other iterables, then adds in iteration order.
     */
    public InnerArray(Iterable iterable) {
        this(iterable instanceof List ? ((List) iterable).size() : 16);
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            this.add(item);
        }

    }
}
