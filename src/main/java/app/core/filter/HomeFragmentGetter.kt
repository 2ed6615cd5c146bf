/*
 * Reports, each time it is invoked, whether the fragment has loaded its page, as an untyped value.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

class HomeFragmentGetter(private val fragment: HomeFragment) : () -> Any? {
    override fun invoke(): Any? = fragment.hasLoadedPage
}
