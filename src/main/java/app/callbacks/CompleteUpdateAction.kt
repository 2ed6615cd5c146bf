/*
 * Asks the controller's update manager, if set, to install the downloaded update.
 */
package app.callbacks

class CompleteUpdateAction(private val controller: InAppUpdateController) : () -> Unit {

    override fun invoke() {
        controller.updateManager?.completeUpdate()
    }
}
