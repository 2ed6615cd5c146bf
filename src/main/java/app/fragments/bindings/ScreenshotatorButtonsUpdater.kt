package app.fragments.bindings

import app.cache2.DocumentCache
import app.core.ServiceLocator
import app.data.DataRepository
import app.scripts.ScriptRunner
import java.io.File

/**
 * Enables script-dependent tools depending on whether scripts exist on disk.
 */
object ScreenshotatorButtonsUpdater:
		(ScreenshotatorLazyHolder) -> Unit {

	override fun invoke (views: ScreenshotatorLazyHolder) {
		val scriptStorage = (ServiceLocator.getRepository() as DataRepository).scriptStorage
		// A script zip counts as available; failing that, any file in the main script folder does.
		val hasScripts = if (File(scriptStorage.getScriptZipPath(ScriptRunner)).exists()) {
			true
		} else {
			val scriptsDirectory = File(scriptStorage.getScriptMainFolder(ScriptRunner))
			DocumentCache.containsAnyFile(scriptsDirectory)
		}
		with (views) {
			textTool.value.isEnabled = hasScripts
			// Unlike hasScripts, this checks only the zip, so these two tools stay disabled for
			// folder-only scripts.
			val isScriptRunning = File((ServiceLocator.getRepository() as DataRepository).scriptStorage.getScriptZipPath(ScriptRunner)).exists()
			stickerTool.value.isEnabled = isScriptRunning
			layerList.value.isEnabled = isScriptRunning
		}
	}
}
