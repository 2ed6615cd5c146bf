/*
 * Folds call combine with the result so far first, then the element.
 */
package query;

/**
 * Combines a running result with the next element, as a fold or reduce takes it.
 */
public interface ExecutorsProvider {
    Object combine(Object accumulated, Object element);
}
