/*
 * Re-runs the wrapped fragment's first-start logic each time it is invoked.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.BaseFragment

class FragmentRefreshAction(private val fragment: BaseFragment<*>) : () -> Unit {
    override fun invoke() = fragment.onFirstStart()
}
