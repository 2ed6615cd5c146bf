package providers;

/**
 * Marks a holder that provides a value to the configurator; callers ask nothing of it through
 * this type.
 */
public interface Provider {
}
