/*
 * Builds the home catalog item and turns it into an intent through CatalogNavigator, then starts
 * it with FLAG_ACTIVITY_REORDER_TO_FRONT so an existing catalog screen is reused.
 */
package app.ui2

import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory

/** Action opening catalog */
internal class OpenCatalogAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        val item = CatalogItemFactory.createForHome(activity)
        val intent = CatalogNavigator.buildCatalogIntent(activity, item)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        activity.startActivity(intent)
    }
}
