/*
 * Turns a quote service reply into a QuoteResponse. On HTTP failure it passes the error and body
 * to ServiceCaller.throwServiceError; otherwise it re-parses the body text and builds the response
 * from it.
 */
package app.quote

import app.configurator.ServiceCaller
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote.QuoteResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object QuoteResponseParser : (Boolean, JsonElement, Throwable?) -> QuoteResponse {
    override fun invoke(httpSuccess: Boolean, body: JsonElement, throwable: Throwable?): QuoteResponse {
        if (!httpSuccess) ServiceCaller.throwServiceError(throwable, body)
        return QuoteResponse.fromJson(Json.Default.parseToJsonElement(body.toString()))
    }
}
