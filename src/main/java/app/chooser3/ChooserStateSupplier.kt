/*
 * Reports whether the given navigation is pending by passing it to the static isPending check each
 * time it is invoked.
 */
package app.chooser3

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base

internal class ChooserStateSupplier(
    private val navigation: ChooserNavigation_Base,
) : Function0<Boolean> {
    override fun invoke(): Boolean =
        ChooserNavigation_Base.isPending(navigation)
}
