package app.capture2

/**
 * Reset callback
 * @param controller the CaptureController2
 */
class CaptureResetCallback(
    private val controller: CaptureController2,
) : () -> Unit {
    override fun invoke() {
        // Hides the loading dialog through the controller.
        controller.controllerOp(CaptureResetAction)
    }
}
