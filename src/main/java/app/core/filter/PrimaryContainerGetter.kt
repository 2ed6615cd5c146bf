/*
 * Looks up the primary container by id on each call and returns it untyped as Any?.
 */
package app.core.filter

import com.talrerel.osmose.android.duvivier.R

class PrimaryContainerGetter(private val homeViews: NavigationController) : () -> Any? {
    override fun invoke(): Any? = homeViews.findViewById(R.id.fragment_home_primary_container)
}
