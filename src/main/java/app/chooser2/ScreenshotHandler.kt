/*
 * Routes a received screenshot. While a script runs, the batch's camera advances and a
 * ScreenshotCompletion is posted to the runner. Otherwise the pending request in
 * ScreenshotController decides the outcome: none is logged as a silent error, a project screenshot
 * prompts for a project name with the file, and any other kind dispatches a ScreenshotRevealAction
 * to each navigation host's fragment.
 */
package app.chooser2

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import core.LegacyPresenters
import app.diagnostics.DebugLogs
import app.export2.ScreenshotCompletion
import app.visualization.ScreenshotRevealAction
import java.io.File

class ScreenshotHandler(
  @JvmField val requests: ScreenshotController,
  @JvmField val file: File?
) : Function1<ChooserPresenter, Unit> {
  override fun invoke(op: ChooserPresenter) {
    val runner = op.scriptRunner
    if (runner.isScriptRunning()) {
      println("SampleScripts : Screenshot received for" + runner.describeCurrentItem())
      val script = runner.batchScript
      if (script != null) {
        // Moves to the batch's next camera, wrapping around after the last one.
        val cursor = script.currentBatch
        // With three cameras, positions go 0, 1, 2 and then back to 0.
        if (cursor.cameraIndex + 1 < cursor.cameraPositions.size) {
          cursor.cameraIndex++
        } else {
          cursor.cameraIndex = 0
        }
      }
      // The completion is posted whether or not a batch script exists.
      runner.post(ScreenshotCompletion(runner))
    } else {
      val request = requests.screenshotRequest
      if (request == null) {
        LegacyPresenters.errorLogger().onError(
            DebugLogs.silentError(IllegalStateException("Received a screenshot, but no screenshot request is available.")).throwable
        )
      } else if (request.kind.isProjectScreenshot) {
        // A null file throws IllegalArgumentException here before any prompt is shown.
        requireNotNull(file) { "Screenshot file is isRequired for project screenshots." }
        LegacyPresenters.projectPresenter().promptProjectName(file, request.target!!)
      } else {
        for (view in op.listenerRegistry.navigationHosts) {
          // Every navigation host must be a VisualizationMainFragment, as the cast throws
          // otherwise.
          val controller = (view as VisualizationMainFragment).partState
          val fragment = controller.fragment
          fragment.eventDispatcher.dispatch(ScreenshotRevealAction(controller, fragment))
        }
      }
    }
  }
}
