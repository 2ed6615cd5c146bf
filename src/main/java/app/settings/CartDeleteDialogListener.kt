/*
 * Handles the answer to a cart delete dialog. On the positive button it builds a Completable that
 * removes the item held in fragment.deleteListener from the BookmarkStore repository. It then
 * starts that Completable through the controller's subscriptions under CartTable.REMOVE, wrapped
 * in RemoveCartItemAction, which reports the result back to the controller. The pending item must
 * be set in deleteListener before the dialog answers, and the negative button clears it.
 */
package app.settings

import android.content.DialogInterface
import android.util.Log
import app.settings.DataLoadingAction as CartTable
import app.database2.CartItemsMapper
import com.google.common.collect.Lists
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemProject
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemType
import db.transaction.BookmarkStore
import io.reactivex.rxjava3.core.BackpressureStrategy

class CartDeleteDialogListener(private val fragment: CartController) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        var source: io.reactivex.rxjava3.core.Completable? = null
        when (which) {
            // A positive click while deleteListener is null does nothing.
            DialogInterface.BUTTON_POSITIVE -> if (fragment.deleteListener != null) {
                when (fragment.deleteListener!!.type) {
                    // A configuration item is removed by passing toCartItems a one-element list
                    // that holds its configuration id.
                    CartItemType.CONFIG -> {
                        source = BookmarkStore
                            .repository()
                            .toCartItems(Lists.newArrayList((fragment.deleteListener as CartItemConfig).configuration.id))
                    }

                    // For a project recap, a Flowable is built from g with the repository, the
                    // project id and 25. Each emission is mapped to a Completable by
                    // CartItemsMapper over the same repository. delayErrors is false, so the first
                    // failure ends the whole delete, and concurrency is unbounded.
                    CartItemType.RECAP -> {
                        val cartCache = BookmarkStore.repository()
                        source = io.reactivex.rxjava3.core.Flowable
                            .create(
                                androidx.media3.exoplayer.analytics.g(
                                    cartCache,
                                    (fragment.deleteListener as CartItemProject).project.id(),
                                    25,
                                ),
                                BackpressureStrategy.BUFFER,
                            )
                            .flatMapCompletable(CartItemsMapper(cartCache), false, Int.MAX_VALUE)
                    }

                    else -> Unit
                }

                // Any other item type leaves source null, so no removal is started.
                if (source != null) {
                    fragment.subscriptions.start(
                        CartTable.REMOVE,
                        RemoveCartItemAction(source, fragment),
                    )
                }
            }

            // Cancelling drops the pending item, so a later positive click finds nothing to
            // delete.
            DialogInterface.BUTTON_NEGATIVE -> fragment.deleteListener = null
            else -> Log.i("TalrerelCartActivity", "Delete dialog button not handled.")
        }
    }
}
