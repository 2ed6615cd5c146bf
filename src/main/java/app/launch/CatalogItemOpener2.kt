/*
 * Consumer that opens the datasheet of a fetched furniture in CatalogActivity, titling the way
 * back with the back string.
 */
package app.launch

import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.android.util.AppOpeningManager
import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.functions.Consumer

class CatalogItemOpener2(val manager: AppOpeningManager) : Consumer<Any> {
    override fun accept(value: Any) {
        // Any value other than a Furniture throws ClassCastException.
        val furniture = value as Furniture
        val activity = manager.activity
        // A result arriving after the activity is gone is dropped.
        if (activity != null) {
            CatalogActivity.startActivity(activity, CatalogItem.createDatasheet(furniture, app.merged.TextHelpers.stringOf(activity, R.string.back)))
        }
    }

}
