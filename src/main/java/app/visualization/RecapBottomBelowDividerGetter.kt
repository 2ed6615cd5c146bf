/*
 * Returns the recap divider view below the bottom buttons, found in the host fragment by its id.
 */
package app.visualization

import android.view.View

import com.talrerel.osmose.android.duvivier.R

internal class RecapBottomBelowDividerGetter( private val host : BaseFragment2) : () -> View {
    override fun invoke(): View = host
        . findView ( R.id.fragment_recap_bottom_below_buttons_divider )
}
