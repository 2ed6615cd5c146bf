/*
 * True only when skipRecap is false, direct send without recap is enabled and
 * findAvailableForm(true) returns non-null; the && chain makes the form lookup run last.
 */
package app.configurator2

import android.content.res.Resources
import app.launch.ProductFormResolver
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

class DirectSendAvailable(private val skipRecap: Boolean) : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        !skipRecap && ModelConfiguration.isDirectSendWithoutRecapEnabled &&
                ProductFormResolver.instance.findAvailableForm(true) != null
}
