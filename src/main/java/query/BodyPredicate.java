package query;

import functional.ComponentProvider;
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
                ready = false;
                T value = next;
                next = null;
                return value;
            }
        };
    }

    @Override
    public Selection filter(Predicate2 predicate) {
        return new BodyPredicate(predicate, this);
    }

    @Override
    public Selection map(ComponentProvider transform) {
        return new FilterIterable(transform, this);
    }

    @Override
    public Object first(Predicate2 predicate) {
        for (Object element : this) {
            if (predicate.test(element)) {
                return element;
            }
        }
        return null;
    }

    @Override
    public boolean any(Predicate2 predicate) {
        for (Object element : this) {
            if (predicate.test(element)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Object element) {
        for (Object candidate : this) {
            if (candidate == null ? element == null : candidate.equals(element)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object reduce(ExecutorsProvider folder, Object initial) {
        return Folds.fold(this, folder, initial);
    }
}
