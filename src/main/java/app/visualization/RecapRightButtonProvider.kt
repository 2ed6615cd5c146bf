/*
 * Supplies the recap's right button as a TalrerelButton, looked up by id in the given holder on
 * every invocation without caching.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class RecapRightButtonProvider(private val recapFragmentHolder: RecapFragmentHolder) :
    Function0<TalrerelButton> {
    override fun invoke(): TalrerelButton {
        return recapFragmentHolder.findViewById(R.id.fragment_recap_right_button)
    }
}
