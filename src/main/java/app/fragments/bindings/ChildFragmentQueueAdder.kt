/*
 * Adds the operation to the fragment's childBlocks when invoked, with no lifecycle check. When
 * deferred is true, it does nothing at all.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import app.android.base.ConfiguratorScreen

class ChildFragmentQueueAdder(
    private val fragment: BaseFragment<*>,
    private val operation: (ConfiguratorScreen, FragmentManager) -> Unit,
    private val deferred: Boolean
) : () -> Unit {
    override fun invoke() {
        if (!deferred) {
            fragment.childBlocks.add(operation)
        }
    }
}
