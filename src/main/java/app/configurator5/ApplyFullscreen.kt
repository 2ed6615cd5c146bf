/*
 * A no-argument action that sends the toolbox controller a SetFullscreenVisibility operation. The
 * fullscreen flag it carries was fixed when the action was built, not read when it runs.
 */
package app.configurator5

/**
 * Applies the toolbox's fullscreen state to the presenter's fullscreen layer: entering fullscreen
 * forces it displayed, leaving lowers it back.
 */
internal class ApplyFullscreen(
    private val controller: ToolboxController,
    private val fullscreen: Boolean
) : () -> Unit {
    override fun invoke() {
        controller.controllerOp(SetFullscreenVisibility(fullscreen))
    }
}
