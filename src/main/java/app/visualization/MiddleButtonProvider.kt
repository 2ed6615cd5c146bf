/*
 * Returns the recap holder's middle button by id, cast to TalrerelButton; the cast throws if the
 * view is missing or mistyped.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class MiddleButtonProvider(
    private val owner: RecapFragmentHolder,
) : () -> TalrerelButton {
    override fun invoke(): TalrerelButton =
        owner.findViewById(R.id.fragment_recap_middle_button) as TalrerelButton
}
