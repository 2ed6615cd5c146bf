/*
 * Returns the boolean result unchanged, ignoring the JSON and any error.
 */
package analytics2

import kotlinx.serialization.json.JsonElement

internal object TrueResultHandler : (Boolean, JsonElement, Throwable?) -> Boolean {
    override fun invoke(
        result: Boolean,
        json: JsonElement,
        error: Throwable?,
    ): Boolean = result
}
