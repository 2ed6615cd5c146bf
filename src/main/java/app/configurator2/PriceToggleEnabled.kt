/*
 * Returns the price-toggle boolean resource, looked up through ResourceFlags' cache keyed by
 * resource id.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.android.duvivier.R

object PriceToggleEnabled : (Resources) -> Boolean {
    override fun invoke(resources: Resources) =
        ResourceFlags.loadBooleanFromResources(resources, R.bool.enable_configurator_price_toggle)
}
