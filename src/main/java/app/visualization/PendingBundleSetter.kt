/*
 * Marks a restore as pending on the fragment and stores the bundle with it; the flag is set to
 * true even when the bundle is null.
 */
package app.visualization

import android.os.Bundle
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class PendingBundleSetter(
    private val bundle: Bundle?,
    private val fragment: VisualizationMainFragment
) : () -> Unit {

    override fun invoke() {
        VisualizationMainFragment.getPendingRestore(fragment).first = true
        VisualizationMainFragment.getPendingRestore(fragment).second = bundle
    }
}
