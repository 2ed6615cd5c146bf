/*
 * Builds and starts the intent that opens CatalogActivity for a CatalogItem: the item travels
 * serialized in the extras under CATALOG_ITEM_KEY, and link-task flags are added when the origin
 * is a LinkActivity.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

public object CatalogNavigator {
  public fun buildCatalogIntent(parent: Activity, catalogItem: CatalogItem): Intent {
    val intent = Intent(parent, CatalogActivity::class.java)
    intent.putExtras(Bundle().apply {
      this.putSerializable("CATALOG_ITEM_KEY", catalogItem)
    })

    LinkActivityFlags.addLinkFlags(parent, intent)
    return intent
  }

  /**
   * Lets Java callers call this as a static method on CatalogNavigator.
   */
  @JvmStatic
  public fun startCatalogActivity(activity: Activity, catalogItem: CatalogItem) {
    val intent = buildCatalogIntent(activity, catalogItem)
    activity.startActivity(intent)
  }
}
