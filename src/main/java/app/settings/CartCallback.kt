/*
 * One object serves as a ValueCallback for kind 1 and as an rx error Consumer for kind 3, casting
 * its two untyped slots when called. Each entry point throws IllegalStateException for any other
 * kind, so a kind must be registered only in the role that handles it.
 */
package app.settings

import callbacks.ValueCallback
import com.talrerel.osmose.android.activities.BaseActivity
import io.reactivex.rxjava3.functions.Consumer
import app.merged.TextHelpers

/**
 * The cart's callbacks, told apart by [kind]: 1 reloads the cart once a duplicated project is
 * saved (controller, duplicate); 3 shows a configuration load's error on the activity (load
 * handler, activity).
 */
class CartCallback(
    private val first: Any,
    private val second: Any,
    private val kind: Int,
) : ValueCallback, Consumer<Throwable> {
    override fun call(value: Any?) {
        when (kind) {
            // The value argument is not read; the call itself triggers the reload.
            1 -> (first as CartController).reloadCart()
            else -> throw IllegalStateException("Unknown callback kind $kind")
        }
    }

    override fun accept(error: Throwable) {
        when (kind) {
            3 -> (second as BaseActivity).let { it.showError(TextHelpers.errorReportOf(it, error)) }
            else -> throw IllegalStateException("Unknown callback kind $kind")
        }
    }
}
