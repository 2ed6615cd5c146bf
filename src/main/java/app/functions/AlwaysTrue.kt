package app.functions

/**
 * A function returning true for any argument.
 */
object AlwaysTrue: (Any?) -> Boolean {
    /**
     * Ignores the argument, so null also yields true.
     */
    override fun invoke(p1: Any?) = true
}
