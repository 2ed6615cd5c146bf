/*
 * On the positive button it starts LazyCatalogObservable under CartTable.REMOVE through the
 * controller's subscriptions. Every other button is only logged.
 */
package app.settings

import android.content.DialogInterface
import android.util.Log
import app.settings.DataLoadingAction as CartTable

class CartFragmentDialogListener(private val fragment: CartController) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> fragment.subscriptions.start(CartTable.REMOVE, LazyCatalogObservable(fragment))
            else -> Log.i("TalrerelCartFragment", "Empty dialog button not handled.")
        }
    }
}
