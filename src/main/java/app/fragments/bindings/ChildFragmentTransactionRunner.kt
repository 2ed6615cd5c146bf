/*
 * Adapts a transaction-building function to the (screen, manager) operation shape. Both arguments
 * are ignored, and each call builds and commits a new transaction on the fragment's own child
 * fragment manager.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import app.android.base.ConfiguratorScreen

class ChildFragmentTransactionRunner(
    private val fragment: BaseFragment<*>,
    private val operation: (FragmentTransaction) -> Unit
) : (ConfiguratorScreen, FragmentManager) -> Unit {
    override fun invoke(unused1: ConfiguratorScreen, unused2: FragmentManager) {
        with(fragment.childFragmentManager.beginTransaction()) {
            operation(this)
            commit()
        }
    }
}
