/*
 * Handles the remove-all dialog of the cart. The positive button asks the activity helper to run a
 * REMOVE action that clears every bookmark on the IO scheduler. The negative button only resets
 * the sender states.
 */
package app.cart.quote

import android.content.DialogInterface
import android.util.Log
import db.transaction.BookmarkStore
import app.settings.ErrorLogConsumer
import app.settings.MultiTaskRunnable
import app.settings.DataLoadingAction as Action
import io.reactivex.rxjava3.schedulers.Schedulers

internal class RemoveItemDialogListener(private val controller: CartFragment2) :
    (DialogInterface, Int) -> Unit {
    /**
     * Listener of custom dialog with remove item, dismiss buttons
     */
    override fun invoke(dialog: DialogInterface, button: Int) {
        when (button) {
            DialogInterface.BUTTON_POSITIVE -> {
                controller.activityHelper
                    .replace(
                        Action.REMOVE,
                        {
                            BookmarkStore.getInstance()
                                .removeAll()
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                    MultiTaskRunnable(controller, 2),
                                    ErrorLogConsumer.INSTANCE
                                )
                        }
                    )
                // Runs right after the REMOVE action is handed to the activity helper, not after
                // the bookmarks have been cleared.
                SenderControllerImpl.resetStates(controller)
            }

            // Any button other than positive or negative leaves the states unchanged and is only
            // logged.
            DialogInterface.BUTTON_NEGATIVE -> SenderControllerImpl.resetStates(controller)
            else -> Log.i("TalrerelCartFragment", "Empty dialog button not handled.")
        }
    }
}
