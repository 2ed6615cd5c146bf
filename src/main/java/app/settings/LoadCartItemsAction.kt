package app.settings

import data.DataManager
import loaders.CartItemsSource

import java.util.ArrayList

class LoadCartItemsAction(
        private val controller: CartController,
        private val items: ArrayList<Any>
) :
        () -> Any {
    /**
     * Loads cart items with a BUFFER backpressure strategy; items collect into the shared list
     * until completion.
     */
    override fun invoke(): Any = we.f_2.f(CartItemsSource(DataManager.cartRepository(), 3), we.a_2.BUFFER)
            .s(uf.i_2.a)
            .n(ve.c_2.d())
            .p(CartItemCollector(items), CartErrorHandler(controller), CartLoadCompletion(controller, items, 0))
}
