/*
 * A constant's name is its stored key, so renaming a constant orphans its saved count.
 */
package counters

/** The user's counters, kept in the app's preferences under their names. */
enum class CounterKey {
    STORE_FEEDBACK_DECLINE_COUNT,
}
