/*
 * Lets callers read a current value synchronously through a single getter.
 */
package holder;

/**
 * A source that already holds its value, so it can be read without subscribing.
 */
public interface ValueHolder<T> {
    T getValue();
}
