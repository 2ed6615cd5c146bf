/*
 * Transaction step that removes the given fragment with a platform fade. The animations are set
 * first so that they apply to the removal.
 */
package app.chooser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

internal class FragmentRemover(private val fragment: Fragment) : (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.remove(fragment)
    }
}
