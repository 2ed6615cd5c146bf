/*
 * Reads the picked document's whole text through the holder's content resolver, wraps it in a
 * BatchScript, and starts that script by its own name on the primary model's runner.
 */
package app.fragments.bindings

import android.net.Uri
import app.core.ServiceLocator
import app.export2.BatchScript

/**
 * Runs the batch script of the file picked with the screenshotator's "from file" tool; nothing
 * happens when no file was picked.
 */
internal class PickedImageBinder(private val uri: Uri?) : (ScreenshotatorView) -> Unit {
    override fun invoke(holder: ScreenshotatorView) {
        val picked = uri ?: return
        // use closes the stream once it has been read; a null stream ends the call quietly, as a
        // null uri does.
        val content = holder.rootView.context.contentResolver.openInputStream(picked)
            ?.use { it.bufferedReader().readText() } ?: return
        val script = BatchScript(content)
        val runner = ServiceLocator.getPrimaryModel().scriptRunner
        runner.batchScript = script
        runner.startScriptByName(script.scriptName)
    }
}
