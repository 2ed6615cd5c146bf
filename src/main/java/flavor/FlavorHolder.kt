/*
 * A global mutable value that stays null until code sets a flavor.
 */
package flavor

/**
 * The product flavor in use, when one overrides the default texts; null for the default app.
 */
object FlavorHolder {
    @JvmField
    var current: String? = null
}
