/*
 * Shared callback that accepts any argument and does nothing with it.
 */
package app.plugins

object NoOpBlock : (Any) -> Unit {
    override fun invoke(p1: Any) {}
}
