/*
 * Puts a new ArVisualizationFragment in place of whatever fills the 3D visualization container,
 * inside the caller's transaction, which the caller commits.
 */
package app.visualization

import androidx.fragment.app.FragmentTransaction

import com.talrerel.osmose.android.duvivier.R

internal object OccultationState : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.replace(
            R.id.fragment_visualization_3d,
            ArVisualizationFragment()
        )
    }
}
