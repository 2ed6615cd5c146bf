package app.overlay

/**
 * Singleton action that does nothing when invoked and returns Unit.
 */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
