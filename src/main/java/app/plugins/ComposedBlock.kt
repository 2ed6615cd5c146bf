/*
 * Runs the optional first block, then always the second, with the same argument.
 */
package app.plugins

class ComposedBlock(
    private val first: ((Any) -> Unit)?,
    private val second: (Any) -> Unit,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        first?.invoke(p1)
        second.invoke(p1)
    }
}
