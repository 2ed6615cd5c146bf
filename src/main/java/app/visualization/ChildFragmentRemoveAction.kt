/*
 * Removes a fragment within the given transaction, with the platform fade animations when
 * showAnimation is true and the app's slide-left animations otherwise. The enter and exit
 * animations are always chosen as a pair, and committing the transaction is left to the caller.
 */
package app.visualization

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.talrerel.osmose.android.duvivier.R

class ChildFragmentRemoveAction(
        private val fragment: Fragment,
        private val showAnimation: Boolean
) : (FragmentTransaction) -> Unit {

    override fun invoke(fragmentTransaction: FragmentTransaction) {
        with(fragmentTransaction) {
            setCustomAnimations(
                    if (showAnimation) {
                        android.R.anim.fade_in
                    } else {
                        R.anim.slide_in_left
                    },
                    if (showAnimation) {
                        android.R.anim.fade_out
                    } else {
                        R.anim.slide_out_left
                    }
            )
            remove(fragment)
        }
    }
}
