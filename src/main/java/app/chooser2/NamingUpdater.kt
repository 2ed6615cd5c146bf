/*
 * Copies the pending screenshot request and naming details into the persisted naming state. The
 * camera key, folder and naming style come from the script runner's current batch script, but only
 * when screenshots are enabled; otherwise they are null.
 */
package app.chooser2

import app.configurator.ProjectPersistState

internal class NamingUpdater(
    private val owner: ScreenshotController,
    val namingState: ProjectPersistState
): (ChooserPresenter) -> Unit {
    override fun invoke(controller: ChooserPresenter) {
        // Throws if no screenshot request is pending, so a request must be set before this runs.
        val action = owner.screenshotRequest!!
        namingState.naming = action
        val screenType = action.kind
        val isAutomatic = screenType.isAutomatic

        // In automatic mode, keep the first configuration and the script's current one
        val scriptManager = controller.scriptRunner
        if (isAutomatic) {
            // iterator().next() throws NoSuchElementException when the project has no
            // configurations.
            val configuration = controller.model.currentState.project.allConfigurations()
                .iterator()
                .next()
            namingState.configuration = configuration
            val runningConfiguration = scriptManager.currentConfiguration
            namingState.previousConfiguration = runningConfiguration
        }
        val result = if (scriptManager.isScreenshotEnabled) {
            scriptManager.batchScript?.currentCamera?.key
        } else null
        namingState.projectName = result

        val fileName = if (scriptManager.isScreenshotEnabled) {
            scriptManager.batchScript?.currentBatch?.folder
        } else {
            null
        }

        val namingMode = (if (scriptManager.isScreenshotEnabled) {
            scriptManager.batchScript?.currentBatch?.namingStyle
        } else {
            // A missing batch script, a missing naming style, or screenshots being disabled all
            // fall back to NAMING_DEFAULT.
            null
        }) ?: "NAMING_DEFAULT"
        namingState.namingMode = namingMode
        namingState.fileName = fileName
    }
}
