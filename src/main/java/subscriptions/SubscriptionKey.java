/*
 * Keys for Subscriptions, which holds one live subscription per key.
 */
package subscriptions;

/**
 * Keys of the subscriptions that a screen keeps one of at a time.
 */
public enum SubscriptionKey {
    DATA,
    NEXT_PREVIOUS_CONFIGURATION
}
