/*
 * Each call returns the new accumulator, which the fold passes into the next call.
 */
package functional;

/**
 * Combines a running float result with the next element, as a float fold takes it.
 */
public interface ExistsCheck {
    float combine(float accumulated, Object element);
}
