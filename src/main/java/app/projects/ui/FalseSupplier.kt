package app.projects.ui

/** Supplier always returning `false`. */
object FalseSupplier : () -> Boolean {
    /**
     * Used where a boolean supplier is needed but the condition never holds.
     */
    override fun invoke(): Boolean = false
}
