package app.items

import android.content.Context
import java.math.BigDecimal

/**
 * Runs the callback, then stores the value read back from the item's getter.
 */
class ValueUpdateAction(
    private val callback: (Context, Double) -> Unit,
    private val store: DecimalItem,
) : (Context, Double) -> Unit {
    /**
     * The stored value is read back through valueGetter after the callback, not taken from the
     * passed value.
     */
    override fun invoke(context: Context, value: Double) {
        callback(context, value)
        store.value =
            BigDecimal.valueOf((store.valueGetter.invoke(context) as Number).toDouble())
    }
}
