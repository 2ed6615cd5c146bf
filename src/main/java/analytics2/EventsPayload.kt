/*
 * Builds the JSON body for a list of view events. The body holds a source string, made from the
 * application id text plus a suffix, and a lines array with one object per event in list order.
 */
package analytics2

import app.configuration.AnalyticEvent
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class EventsPayload(private val events: List<AnalyticEvent>) : () -> JsonElement {
    override fun invoke(): JsonElement =
        buildJsonObject {
            put("source", Model.instance().cachedText(Strings.APPLICATION_ID) + "_app")
            putJsonArray("lines") {
                events.forEach {
                    add(
                        buildJsonObject {
                            // The catalog id is sent as a string, and every line has its service
                            // fixed to view.
                            put("catalog_id", it.catalogId.toString())
                            put("service", "view")
                            put("action", it.action)
                            put("product_ref", it.furnitureReference)
                            put("client_ref", it.furnitureClientReference)
                            put("timestamp", it.timestamp)
                        },
                    )
                }
            }
        }
}
