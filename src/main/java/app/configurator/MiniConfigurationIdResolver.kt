/*
 * Reads a mini-configuration service response and returns the configuration_id, or the
 * product_reference when there is none. It also selects the catalog named by catalog_id as a side
 * effect. A failed call is turned into a thrown service error.
 */
package app.configurator

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import app.db2.DataAccess
import app.configurator.ServiceCaller.throwServiceError

internal class MiniConfigurationIdResolver : (Boolean, JsonElement, Throwable?) -> Any {
    override fun invoke(success: Boolean, body: JsonElement, error: Throwable?): Any {
        if (success) {
            // jsonPrimitive throws if catalog_id is an object or array. A non-numeric or null
            // value fails in long and is mapped to the missing-catalog exception.
            val catalogPrimitive = body.jsonObject.get("catalog_id")?.jsonPrimitive
            val catalogId: Long =
                catalogPrimitive?.let {
                    try {
                        it.long
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
                    ?: throw IllegalArgumentException("No catalog url for mini config.")
            val productReference: String =
                com.bumptech.glide.DataHelpers.jsonString("product_reference", body)
                    ?: throw IllegalArgumentException("No product reference for mini config.")
            val configurationId: String? = com.bumptech.glide.DataHelpers.jsonString("configuration_id", body)
            // Example: a body with product_reference "P1" and no configuration_id returns "P1".
            val result: String = configurationId ?: productReference
            // The catalog is selected only after both required fields have parsed, so a malformed
            // body leaves the current selection unchanged.
            DataAccess.catalogStore().selectCatalog(catalogId)
            return result
        } else {
            // throwServiceError must return Nothing for this function to compile, so this branch
            // always ends with an exception.
            throwServiceError(error, body)
        }
    }
}
