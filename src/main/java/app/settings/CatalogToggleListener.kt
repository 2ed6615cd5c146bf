/*
 * Saves a toggle's checked state as the catalog's price-display preference and then clears the
 * Model cache.
 */
package app.settings

import android.widget.CompoundButton
import app.prefs.AppPreferences
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.objects.server.Catalog

internal class CatalogToggleListener(private val owner: SettingsPanel, private val catalog: Catalog) : (CompoundButton, Boolean) -> Unit {
    override fun invoke(button: CompoundButton, checked: Boolean) {
        AppPreferences.setBoolean(
            owner.activity!!,
            AppPreferences.catalogPriceDisplayKey(catalog),
            checked,
        )
        // Runs after the write, so anything the Model rebuilds after clearing sees the new
        // preference.
        Model.instance().clearCache()
    }
}
