/*
 * Subscribes to the event bus's screenshot results for as long as this object lives.
 * PixmapConverter converts each result, ScreenshotNamer turns it into a file, and the presenter's
 * input router receives that file; errors go to ErrorConsumer2. Disposing this object disposes the
 * subscription.
 */
package app.chooser2

import app.configurator.ScreenshotNamer
import app.configurator4.LoadingScreenState
import app.events.EventBus
import app.intersection.SceneTools
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

/**
 * The scene's screenshots: each captured pixmap is named (on the controller) and written to its
 * file, which the presenter's screenshot controller then receives; its waiting dialog closes.
 */
class ScreenshotResultObserver(presenter: VisualizationPresenter) : Disposable by
    SceneTools.observe((ComponentRegistry.findFactoryById(EventBus.COMPONENT_ID) as EventBus).screenshotResult()
        .map(PixmapConverter(presenter.inputRouter)))
        .map(ScreenshotNamer.INSTANCE)
        .subscribe({ file ->
            presenter.dialogController.dismiss(LoadingScreenState.SCREENSHOT)
            /**
             * The dialog is dismissed before the file is passed on. The cast throws if
             * ScreenshotNamer emits something other than a File.
             */
            presenter.inputRouter.onScreenshotReceived(file as File)
        }, ErrorConsumer2(presenter.inputRouter))
