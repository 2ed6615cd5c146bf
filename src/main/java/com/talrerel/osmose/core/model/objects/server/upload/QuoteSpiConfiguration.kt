/*
 * Turns one configuration into a product entry for the quote: reference, name, quantity, optional
 * photo URL, base and total prices with ecotax split out, and the filtered accessories and shades.
 * Each price is sent without its ecotax, clamped at zero, and the ecotax goes in its own field.
 * Accessories and shades pass through shouldDisplayPart before getPartMap flattens each one into a
 * map that includes its parent target's name.
 */
package com.talrerel.osmose.core.model.objects.server.upload

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Shade
import java.math.BigDecimal

/**
 * Quantity is fixed at 1 for every configuration.
 */
class QuoteSpiConfiguration(configuration: Configuration) : ConfigurationQuote(configuration, 1) {
    override fun attributeName(): String = "products"

    override fun toSimpleMaps(): List<Map<String, Any?>> {
        val map = mutableMapOf<String, Any?>()
        map["reference"] = configuration.reference()
        map["name"] = configuration.name()
        map["quantity"] = this.quantity
        val photo = configuration.furniture().photos().firstOrNull()
        if (photo != null) {
            val photoUrl: String? = photo.url()
            if (photoUrl != null) {
                map["photo_url"] = photoUrl
            }
        }
        val furniture = configuration.furniture()
        val furnitureEcotax = furniture.ecotax()
        // Base figures come from the furniture alone, total figures from the whole configuration.
        map["base_price"] = priceWithoutEcotax(furniture.price(), furnitureEcotax)
        map["base_ecotax"] = furnitureEcotax
        val totalEcotax = configuration.ecotax()
        map["total_price"] = priceWithoutEcotax(configuration.price(), totalEcotax)
        map["total_ecotax"] = totalEcotax

        // Accessories and shades are filtered the same way; only the map's values are used and the
        // keys are ignored.
        val accessories = configuration.accessories().values
        val filteredAccessories = arrayListOf<Accessory>()
        for (element in accessories) {
            if (shouldDisplayPart(element!!)) {
                filteredAccessories.add(element)
            }
        }

        val shades = configuration.shades().values
        val filteredShades = arrayListOf<Shade>()
        for (element in shades) {
            if (shouldDisplayPart(element!!)) {
                filteredShades.add(element)
            }
        }

        map["accessories"] =
            filteredAccessories.map {
                getPartMap(it)
            }

        map["shades"] =
            filteredShades.map {
                getPartMap(it)
            }

        // A single-element list, so Quote appends this entry to the shared products list next to
        // the other configurations.
        return listOf(map)
    }

    companion object {
        private fun priceWithoutEcotax(
            price: BigDecimal,
            ecotax: BigDecimal,
        ): BigDecimal {
            // For example, price 100 and ecotax 2 give 98, while price 10 and ecotax 12 would give
            // -2 and are clamped to 0.
            var priceWithoutEcotax = price.subtract(ecotax)
            if (priceWithoutEcotax < BigDecimal.ZERO) {
                priceWithoutEcotax = BigDecimal.ZERO
            }
            return priceWithoutEcotax
        }

        private fun getPartMap(part: BasePart<*, *>): MutableMap<String, Any> =
            mutableMapOf<String, Any>().apply {
                put("reference", part.reference())
                put("name", part.name())

                part.photo()?.url()?.let {
                    put("photo_url", it)
                }

                val ecotax = part.ecotax()
                put("price", priceWithoutEcotax(part.price(), ecotax))
                put("ecotax", ecotax)
                val parentTarget = part.parentTarget<com.talrerel.osmose.core.model.objects.server.BaseTarget>()
                // A missing parent target and a target without a name both send an empty string,
                // so the target key is always present.
                val targetName =
                    if (parentTarget == null) {
                        ""
                    } else {
                        parentTarget.name() ?: ""
                    }
                put("target", targetName)
            }

        // Parts on an overridable target are always shown, others only when they cost something
        private fun shouldDisplayPart(part: BasePart<*, *>): Boolean {
            val parentTarget = part.parentTarget<com.talrerel.osmose.core.model.objects.server.BaseTarget>()
            if (parentTarget != null && parentTarget.overridable()) {
                return true
            }
            return part.price() > BigDecimal.ZERO
        }
    }
}
