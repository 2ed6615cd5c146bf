/*
 * Wraps any base fragment as a transaction callback that adds it to the home screen's secondary
 * container.
 */
package app.core.filter

import androidx.fragment.app.FragmentTransaction
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R

class AddSecondaryFragmentLambda(
    private val fragment: BaseFragment<*>
) : (FragmentTransaction) -> Unit {

    override fun invoke(tx: FragmentTransaction) {
        tx.add(R.id.fragment_home_secondary_container, fragment)
    }

}
