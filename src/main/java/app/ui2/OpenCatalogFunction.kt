/*
 * Opens the catalog on a fresh search item, reusing CatalogNavigator's intent plus
 * FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package app.ui2

import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory

public class OpenCatalogFunction(
  private val activity: BaseActivity,
) : () -> Unit {
  public override fun invoke(): Unit {
    val catalogItem = CatalogItemFactory.createForSearch()
    // The reorder flag brings an existing CatalogActivity in the task forward; Android ignores it
    // when the link flags have set FLAG_ACTIVITY_CLEAR_TOP.
    activity.startActivity(
        CatalogNavigator.buildCatalogIntent(activity, catalogItem)
        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))

  }
}
