package app.core.filter

import com.talrerel.osmose.android.duvivier.R

/**
 * Looks up the dim view each time it is called.
 */
private class DimViewGetter(private val homeViews: NavigationController) : () -> Any? {
    override fun invoke() = homeViews.findViewById(R.id.fragment_home_dim)
}
