/*
 * Applies three show flags to the secondary view, the doubled switch and the apply-everywhere
 * switch. It uses GONE rather than INVISIBLE, so hidden views take no layout space.
 */
package app.chooser

import android.view.View

internal class ViewVisibilityUpdater(
    private val holder: ChooserSectionHolder,
    private val showFirst: Boolean,
    private val showSwitch: Boolean,
    private val showHeader: Boolean
) : () -> Unit {

    override fun invoke() {
        holder.secondaryViewLazy.value.visibility = if (showFirst) View.VISIBLE else View.GONE
        holder.doubledSwitchLazy.value.visibility =
            if (showSwitch) View.VISIBLE else View.GONE
        // showHeader drives the apply-everywhere switch, not a header view.
        holder.getApplyEverywhereSwitch().visibility = if (!showHeader) View.GONE else View.VISIBLE
    }
}
