/*
 * Returns the recap holder's left button by id, cast to TalrerelButton; the cast throws if the
 * view is missing or mistyped.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class LeftButtonProvider(
    private val owner: RecapFragmentHolder,
) : () -> TalrerelButton {
    override fun invoke(): TalrerelButton =
        owner.findViewById(R.id.fragment_recap_left_button) as TalrerelButton
}
