/*
 * Reports, for a given context, the stored boolean preference whose key is derived from the
 * catalog passed at construction.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.objects.server.Catalog

class CatalogSettingsProvider(private val catalog: Catalog) : (Context) -> Boolean {

  override fun invoke(context: Context): Boolean {
    return AppPreferences.getBoolean2(
      context, AppPreferences.catalogPriceDisplayKey(
        catalog
      )
    )
  }
}
