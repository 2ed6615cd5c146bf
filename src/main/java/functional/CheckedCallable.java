/*
 * Unlike Runnable, call returns an untyped Object and lets checked exceptions propagate.
 */
package functional;

/**
 * A computation that returns a value and may throw a checked exception.
 */
public interface CheckedCallable {
    Object call() throws Exception;
}
