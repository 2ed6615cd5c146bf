/*
 * Saves a Double as the catalog's price coefficient through UiUtils. BigDecimal(Double) keeps the
 * exact binary value, so 0.1 becomes 0.1000000000000000055511151231257827...
 */
package app.settings

import android.content.Context
import app.launch.UiUtils
import com.talrerel.osmose.core.model.objects.server.Catalog
import java.math.BigDecimal

internal class SetCatalogCurrency(private val catalog: Catalog) :
    (Context, Double) -> Unit {
    override fun invoke(context: Context, value: Double) {
        UiUtils.saveCatalogPriceCoefficient(context, catalog, BigDecimal(value))
    }
}
