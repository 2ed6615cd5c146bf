/*
 * Supplies one fixed JSON element as the request body on every call.
 */
package app.quote

import kotlinx.serialization.json.JsonElement

class RequestBodyProvider(private val body: JsonElement) : () -> JsonElement {
    override fun invoke(): JsonElement = body
}
