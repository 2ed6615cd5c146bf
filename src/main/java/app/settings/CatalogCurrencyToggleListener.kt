/*
 * Saves a toggle's checked state as a per-catalog boolean under the key that catalogKey builds
 * from the catalog and "CATALOG_DEFAULT_CURRENCY". ReadCatalogCurrency reads the same key back.
 */
package app.settings

import android.widget.CompoundButton
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.objects.server.Catalog

internal class CatalogCurrencyToggleListener(
    private val owner: SettingsPanel,
    private val catalog: Catalog,
) : (CompoundButton, Boolean) -> Unit {
    override fun invoke(button: CompoundButton, checked: Boolean) {
        // owner.activity!! throws if the panel has no activity when the toggle fires.
        AppPreferences.setBoolean(
            owner.activity!!,
            AppPreferences.catalogKey(
                catalog,
                "CATALOG_DEFAULT_CURRENCY",
            ),
            checked,
        )
    }
}
