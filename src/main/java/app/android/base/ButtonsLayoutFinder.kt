/*
 * Looks up the layout holding the showcase buttons in the inflated root, giving null when the
 * layout has none.
 */
package app.android.base

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelLinearLayout

class ButtonsLayoutFinder(
    private val showcase: ShowcaseProvider,
) : Function0<TalrerelLinearLayout?> {
    override fun invoke(): TalrerelLinearLayout? = showcase.root.findViewById(R.id.showcase_buttons)
}
