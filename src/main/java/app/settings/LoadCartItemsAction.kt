/*
 * On invoke, reads the cart repository through a cart items source on the io scheduler and
 * delivers the results on the main thread. The BUFFER strategy keeps every emitted item queued
 * until it is consumed. Items go into the shared list, and a completion handler gets that same
 * list, while errors go to CartErrorHandler; the returned subscription is what the caller stores.
 */
package app.settings

import data.DataManager
import loaders.CartItemsSource
import app.settings.MultiTaskRunnable2 as CartLoadCompletion
import app.settings.ProjectRecapCollector as CartItemCollector

import java.util.ArrayList

class LoadCartItemsAction(
        private val controller: CartController,
        private val items: ArrayList<Any>
) :
        () -> Any {
    override fun invoke(): Any = io.reactivex.rxjava3.core.Flowable.create(CartItemsSource(DataManager.cartRepository(), 3), io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(CartItemCollector(items), CartErrorHandler(controller), CartLoadCompletion(controller, items, 0))
}
