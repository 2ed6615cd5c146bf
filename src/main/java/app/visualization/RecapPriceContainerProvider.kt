/*
 * Supplies the recap price container ViewGroup, looked up by id in the given recap holder each
 * time it is invoked.
 */
package app.visualization

import android.view.ViewGroup
import com.talrerel.osmose.android.duvivier.R

class RecapPriceContainerProvider(private val recapFragmentHolder: RecapFragmentHolder) :
    Function0<ViewGroup> {
    override fun invoke(): ViewGroup {
        return recapFragmentHolder.findViewById(R.id.fragment_recap_price_container)
    }
}
