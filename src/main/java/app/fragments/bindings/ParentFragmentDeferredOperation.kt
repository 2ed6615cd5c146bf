/*
 * When invoked, passes EmptyResultSupplier and a ParentFragmentOperation to the fragment's
 * awaitValue. The ParentFragmentOperation is built from this object's fragment, operation and
 * deferred flag.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import app.android.base.ConfiguratorScreen

class ParentFragmentDeferredOperation(
    private val fragment: BaseFragment<*>,
    private val operation: (ConfiguratorScreen, FragmentManager) -> Unit,
    private val deferred: Boolean
) : () -> Unit {
    override fun invoke() {
        fragment.awaitValue(EmptyResultSupplier, ParentFragmentOperation(fragment, operation, deferred))
    }
}
