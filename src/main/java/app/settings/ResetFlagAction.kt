/*
 * Clears the owning controller's needsRefresh flag when invoked.
 */
package app.settings

internal class ResetFlagAction(private val owner: ChooserController) : () -> Unit {
    override fun invoke() {
        owner.needsRefresh = false
    }
}
