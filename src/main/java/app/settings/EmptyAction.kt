/*
 * Shared action that does nothing when invoked and just returns Unit.
 */
package app.settings

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
