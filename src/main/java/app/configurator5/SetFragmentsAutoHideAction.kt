/*
 * Wraps SetFragmentsAutoHide as a no-argument action that hands it to the controller's perform.
 */
package app.configurator5

class SetFragmentsAutoHideAction(
    private val controller: ToolboxController,
    private val visible: Boolean,
) : () -> Unit {
    override fun invoke() {
        controller.perform(
            SetFragmentsAutoHide(visible),
        )
    }
}
