/*
 * Routes every error reported to this listener to ErrorMaskCreationHandler.
 */
package app.chooser2

import app.command.ErrorListener
import app.files.ControllerBase

/** Shows a failure to load the saved mask in the scene, as a mask creation error. */
class MaskResultHandler(private val controller: ControllerBase) : ErrorListener {
    /**
     * A new handler is built for each error.
     */
    override fun onError(exc: Exception) = ErrorMaskCreationHandler(controller).invoke(exc)
}
