/*
 * Decides which screenshotator tools are enabled from script files on disk. The text tool needs
 * either the script zip or any file in the main scripts folder. The sticker tool and layer list
 * need the zip itself.
 */
package app.fragments.bindings

import app.cache2.DocumentCache
import app.export2.ScriptExportUtils as scriptStorage
import java.io.File

object ScreenshotatorButtonsUpdater:
		(ScreenshotatorLazyHolder) -> Unit {

	override fun invoke (views: ScreenshotatorLazyHolder) {
		val hasScripts = if (File(scriptStorage.getScriptZipPath()).exists()) {
			true
		} else {
			val scriptsDirectory = File(scriptStorage.scriptMainFolder)
			DocumentCache.containsAnyFile(scriptsDirectory)
		}
		with (views) {
			textTool.value.isEnabled = hasScripts
			val isScriptRunning = File(scriptStorage.getScriptZipPath()).exists()
			stickerTool.value.isEnabled = isScriptRunning
			layerList.value.isEnabled = isScriptRunning
		}
	}
}
