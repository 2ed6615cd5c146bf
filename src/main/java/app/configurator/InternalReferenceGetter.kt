/*
 * Exposes an accessory's internal reference as an (Accessory) -> String? function value.
 */
package app.configurator

import com.talrerel.osmose.core.model.objects.server.Accessory

object InternalReferenceGetter: (Accessory) -> String? {
  override fun invoke(accessory: Accessory): String? = accessory.internalReference()
}
