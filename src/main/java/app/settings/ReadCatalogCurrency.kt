/*
 * Reads the per-catalog CATALOG_DEFAULT_CURRENCY boolean. It builds the key with catalogKey the
 * same way CatalogCurrencyToggleListener does, so both address one preference.
 */
package app.settings

import android.content.Context
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.objects.server.Catalog

internal class ReadCatalogCurrency(private val catalog: Catalog) : (Context) -> Boolean {
    override fun invoke(context: Context): Boolean = AppPreferences.getBoolean(
        context,
        AppPreferences.catalogKey(catalog, "CATALOG_DEFAULT_CURRENCY"),
    )
}
