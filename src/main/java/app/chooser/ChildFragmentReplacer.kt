/*
 * Transaction step that swaps the chooser's main content for the selected menu item's navigation
 * fragment and picks the animation pair from the two flags.
 */
package app.chooser

import androidx.fragment.app.FragmentTransaction
import app.configuration2.MenuItem2
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.duvivier.R

internal class ChildFragmentReplacer(
    private val animateIn: Boolean,
    private val slideLeft: Boolean,
    private val holder: ChooserSectionHolder,
    private val container: Chooser_Container,
    private val selectedItem: MenuItem2
) : (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        // animateIn selects a horizontal slide whose direction follows slideLeft. Otherwise the
        // platform fade pair is used.
        if (animateIn) {
            if (slideLeft) {
                transaction.setCustomAnimations(
                    R.anim.slide_in_left, R.anim.slide_out_left
                )
            } else {
                transaction.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_right
                )
            }
        } else {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // The custom animations are set before this call so that they apply to the replace.
        transaction.replace(
            holder.mainContentLazy.value.id,
            container.getNavigation(selectedItem)
        )
    }
}
