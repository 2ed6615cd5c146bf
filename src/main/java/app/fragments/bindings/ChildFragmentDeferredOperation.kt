/*
 * When invoked, passes NoOpAction and a ChildFragmentOperation to the fragment's awaitValue. The
 * ChildFragmentOperation is built from this object's fragment, operation and deferred flag.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import app.android.base.ConfiguratorScreen

class ChildFragmentDeferredOperation(
    private val fragment: BaseFragment<*>,
    private val operation: (ConfiguratorScreen, FragmentManager) -> Unit,
    private val deferred: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.awaitValue(NoOpAction, ChildFragmentOperation(fragment, operation, deferred))
    }
}
