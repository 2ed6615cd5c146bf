/*
 * Each call returns the new total, which the fold feeds back as accumulated.
 */
package functional;

/**
 * Combines a running int result with the next element, as an int fold takes it.
 */
public interface IntReducer {
    int combine(int accumulated, Object element);
}
