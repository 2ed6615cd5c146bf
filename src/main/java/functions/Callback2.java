/*
 * A one-method consumer that returns nothing, so callers can pass a lambda for each value.
 */
package functions;

/**
 * A callback run once for each value it is handed, for example each child of a scene object.
 */
public interface Callback2<T> {
    void call(T value);
}
