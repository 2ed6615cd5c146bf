/*
 * Exposes an accessory's raw config choice as an (Accessory) -> String? function value.
 */
package app.configurator

import com.talrerel.osmose.core.model.objects.server.Accessory

internal object RawConfigChoiceGetter: (Accessory) -> String? {
  override fun invoke(accessory: Accessory): String? = accessory.rawConfigChoice
}
