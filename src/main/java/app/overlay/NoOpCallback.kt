package app.overlay

/**
 * Singleton callback that does nothing when invoked, the same as NoOpAction.
 */
object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
