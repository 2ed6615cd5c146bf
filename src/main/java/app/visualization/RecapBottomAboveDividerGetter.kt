/*
 * Returns the recap divider view above the bottom buttons, found in the host fragment by its id.
 */
package app.visualization

import android.view.View

import com.talrerel.osmose.android.duvivier.R

class RecapBottomAboveDividerGetter(
    private val host: BaseFragment2
) : () -> View {
    override fun invoke(): View = host
        .findView(R.id.fragment_recap_bottom_above_buttons_divider)
}
