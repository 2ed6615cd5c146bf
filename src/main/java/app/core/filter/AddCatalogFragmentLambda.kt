/*
 * Wraps a catalog fragment as a transaction callback that adds it to the home screen's primary
 * container.
 */
package app.core.filter

import androidx.fragment.app.FragmentTransaction
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.duvivier.R

class AddCatalogFragmentLambda(
    private val fragment: CatalogFragment
) : (FragmentTransaction) -> Unit {

    override fun invoke(tx: FragmentTransaction) {
        tx.add(R.id.fragment_home_primary_container, fragment)
    }

}
