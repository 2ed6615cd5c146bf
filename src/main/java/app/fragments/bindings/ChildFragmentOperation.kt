/*
 * Runs an operation against the fragment's child fragment manager right away if the fragment is at
 * least STARTED. Otherwise it queues the operation in childBlocks, unless deferred is true.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import app.android.base.ConfiguratorScreen

class ChildFragmentOperation(
    private val fragment: BaseFragment<*>,
    private val operation: (ConfiguratorScreen, FragmentManager) -> Unit,
    private val deferred: Boolean
) : (ConfiguratorScreen, () -> Unit) -> Unit {
    override fun invoke(screen: ConfiguratorScreen, unused: () -> Unit) {
        // STARTED and RESUMED both pass this check, and any earlier state skips the immediate
        // call.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            operation(screen, fragment.childFragmentManager)
        } else if (!deferred) {
            // This line is reached only when the fragment is not started and deferred is false.
            // With deferred true, the operation is dropped rather than queued.
            fragment.childBlocks.add(operation)
        }
    }
}
