/*
 * Wraps a key press as a no-argument function: each call passes the stored argument to the
 * fragment's onKeyPressed and returns its result.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

class HomeFragmentArgumentLookup(
    private val fragment: HomeFragment,
    private val argument: String,
) : () -> Any? {

    override fun invoke(): Any? {
        return fragment.onKeyPressed(argument)
    }
}
