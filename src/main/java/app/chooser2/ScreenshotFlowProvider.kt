/*
 * Subscribes to the EventBus screenshot mode stream through SceneTools.observe. Each value goes to
 * a ScreenshotTrigger and errors go to a ShadeErrorHandler, both built on the presenter's input
 * router. Completion does nothing, and the result of subscribe is returned to the caller.
 */
package app.chooser2

import app.events.EventBus
import app.intersection.SceneTools
import io.reactivex.rxjava3.internal.functions.Functions
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry

class ScreenshotFlowProvider(val editorController: VisualizationPresenter) : () -> Any? {

    override fun invoke(): Any? {
        var controller = editorController.inputRouter
        var factory = ComponentRegistry.findFactoryById(
            EventBus.COMPONENT_ID
                                                       ) as EventBus
        var modeScreenshot = factory.modeScreenshot()

        var handler = ShadeErrorHandler(
            controller
                                       )
        return SceneTools.observe(modeScreenshot).subscribe(
            ScreenshotTrigger(controller), handler,
            Functions.EMPTY_ACTION
                                                    )
    }
}
