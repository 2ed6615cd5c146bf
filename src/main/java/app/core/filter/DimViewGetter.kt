/*
 * Looks up the home dim view by id each time it is invoked and returns it untyped as Any?.
 */
package app.core.filter

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class DimViewGetter(private val homeViews: NavigationController) : () -> Any? {
    override fun invoke() = homeViews.findViewById<View>(R.id.fragment_home_dim)
}
