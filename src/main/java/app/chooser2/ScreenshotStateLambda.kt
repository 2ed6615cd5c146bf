package app.chooser2

/**
 * Adds or removes the screenshot entry of the toolbox depending on the capture state,
 * then refreshes the fullscreen state.
 */
class ScreenshotStateLambda(val editorController: ScreenshotController, val screenshotState: CaptureState
) : (VisualizationPresenter) -> Unit {

    /**
     * Capture idle adds the screenshot entry to the in-flight set; otherwise it is removed only if
     * the controller is idle again.
     */
    override fun invoke(v: VisualizationPresenter) {
        val idle = CaptureState.IDLE == screenshotState
        val toolbox = v.toolbox
        if (idle) {
            // Fullscreen is recomputed after each change in the in-flight set.
            toolbox.fragmentsInFlight.add(
                "Screenshot")

            toolbox.updateFullscreen()
        } else if (editorController.state == CaptureState.IDLE) {
            toolbox.fragmentsInFlight.remove(
                "Screenshot")
            toolbox.updateFullscreen()
        }
    }
}
