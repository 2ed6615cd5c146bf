/*
 * Unchecked, so it passes up through every caller without a throws clause; it carries only its
 * message.
 */
package app.errors;

/**
 * Thrown when a row the cache database should hold is not found.
 */
public class CacheException extends RuntimeException {
    public CacheException(String message) {
        super(message);
    }
}
