/*
 * A callback given a list position, which it stores in the chooser config's cachedId field.
 */
package app.content

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.ChooserConfigurableTargets

/**
 * Keeps the first visible position, so the list scrolls back to it when shown again.
 */
class ChooserConfigurableTargetsUnbind(private val chooser: ChooserConfigurableTargets) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Each call overwrites any earlier value, so only the most recent position is kept.
        chooser.chooserConfig.cachedId = position
    }
}
