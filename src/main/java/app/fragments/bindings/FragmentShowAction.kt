/*
 * Defers a screen action through the fragment's awaitValue, passing a no-op handler for an
 * existing value.
 */
package app.fragments.bindings

import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.activities.fragments.BaseFragment

class FragmentShowAction(
    private val fragment: BaseFragment<*>,
    private val action: ConfiguratorScreen.() -> Unit
) : () -> Unit {
    override fun invoke() =
        fragment.awaitValue(existingValueHandler = {}) {
            // The extension lambda binds to the ConfiguratorScreen receiver that the awaitValue
            // block supplies.
            action()
        }
}
