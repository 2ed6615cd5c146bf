/*
 * Supplies the Model's corrected price coefficient for one catalog as a Double, ignoring the
 * Context it receives.
 */
package app.settings

import android.content.Context
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.objects.server.Catalog

internal class CorrectedPriceCoefficient(private val catalog: Catalog) : (Context) -> Double {
    override fun invoke(context: Context) =
        Model.instance().correctedPriceCoefficient(catalog).toDouble()
}
