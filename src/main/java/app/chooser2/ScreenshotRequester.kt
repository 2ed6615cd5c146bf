/*
 * Builds a ModeEvent that says how dimensions appear in the screenshot, then queues it as the
 * payload of a MaskCommand with code 6.
 */
package app.chooser2

import app.command2.MaskCommand
import app.events.ModeEvent
import app.options.ChooserOptions
import app.render4.TextStyle
import com.talrerel.osmose.core.model.enums.enums_3d.DimensionDisplayMode

/**
 * Asks the scene to place the camera for the screenshot; with a dimensions mode, the dimensions
 * are shown in that mode's style. The scene's answer starts the capture (ScreenshotTrigger).
 */
class ScreenshotRequester(
    @JvmField val controller: ScreenshotController,
    @JvmField val options: ChooserOptions?,
    @JvmField val dimensionDisplayMode: DimensionDisplayMode?,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val event = ModeEvent()
        // restore is set every time, whether or not dimensions are shown.
        event.restore = true
        // With no dimension mode, enabled and style keep the values ModeEvent gives them.
        if (dimensionDisplayMode != null) {
            event.enabled = true
            // Any mode not listed still turns dimensions on, but keeps the event's existing style.
            event.style = when (dimensionDisplayMode) {
                DimensionDisplayMode.BOX -> TextStyle.DEFAULT_STYLE
                DimensionDisplayMode.CITY_FURNITURE -> TextStyle.MONTSERRAT_STYLE
                DimensionDisplayMode.PRETTY_LINES -> TextStyle.DARK_STYLE
                else -> event.style
            }
        }
        // The event is attached as the payload before enqueue, so it travels with the command.
        MaskCommand(6).apply { payload = event }.enqueue()
    }
}
