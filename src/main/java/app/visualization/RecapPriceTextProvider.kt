/*
 * Supplies the recap price TextView, found by id under the holder's root view. This forces
 * rootLazy to initialize if it has not yet.
 */
package app.visualization

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class RecapPriceTextProvider(private val recapFragmentHolder: RecapFragmentHolder) :
    Function0<TextView> {
    override fun invoke(): TextView {
        return recapFragmentHolder.rootLazy.value.findViewById(R.id.item_recap_price)
    }
}
