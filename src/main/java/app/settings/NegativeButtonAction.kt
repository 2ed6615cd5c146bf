/*
 * Dialog click handler that deletes the presenter's temporary file only when the negative button
 * is pressed.
 */
package app.settings

import android.content.DialogInterface

class NegativeButtonAction(
    private val owner: ProjectRecapPresenter,
) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) ProjectRecapPresenter.deleteTemporaryFile(owner)
    }
}
