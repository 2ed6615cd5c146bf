/*
 * A no-argument callback that first has the owner menu animate the container's buttons for the
 * stored visibility flag, then calls B on each stored element in array order.
 */
package app.configurator2

import android.support.v4.media.m_2
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer

class ButtonLayoutUpdater(
    private val owner: ConfiguratorMenu,
    private val container: TalrerelButtonContainer,
    private val visible: Boolean,
    private val buttons: Array<m_2>
) : () -> Unit {

    override fun invoke() {
        owner.animateButtonsIn(container, visible)
        for (button in buttons) {
            button.B()
        }
    }
}
