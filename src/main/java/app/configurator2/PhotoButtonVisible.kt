/*
 * The photo button shows only when its resource flag is on and photo_is_share is off; both reads
 * go through ResourceFlags' shared cache.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.android.duvivier.R

object PhotoButtonVisible : (Resources) -> Boolean {
    override fun invoke(resources: Resources) =
        ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_photo) &&
        !ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_photo_is_share)
}
