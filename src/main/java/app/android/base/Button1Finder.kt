/*
 * Looks up the first showcase button in the inflated showcase root, giving null when the layout
 * has no such view.
 */
package app.android.base

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class Button1Finder(
    private val showcase: ShowcaseProvider,
) : Function0<TalrerelButton?> {
    override fun invoke(): TalrerelButton? = showcase.root.findViewById(R.id.showcase_button1)
}
