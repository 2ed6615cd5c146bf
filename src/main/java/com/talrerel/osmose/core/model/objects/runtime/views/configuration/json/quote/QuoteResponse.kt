package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote

import com.bumptech.glide.DataHelpers
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

import java.io.Serializable

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * JSON response from the server when sending a quote.
 *
 * [actions] actions to perform when the server tell us the quote was added.
 * [quoteIdentifier] reference to the quote created on the server.
 * [displayQuoteId] whether the quote ID should be displayed.
 * [urlToOpen] URL to open.
 * [iOSAppUrl] URL of the app to open on iOS. Not usable on Android.
 */
class QuoteResponse(
    private val actions: List<QuoteResponseAction>,
    val quoteIdentifier: String,
    val displayQuoteId: Boolean = false,
    val urlToOpen: String? = null,
    val iOSAppUrl: String? = null
) : Serializable {

    /**
     * The best action to perform.
     */
    val action = actions.firstOrNull {
        // Picks the first listed action that can run here, e.g. [OPEN_APP, OPEN_URL] on Android
        // with a URL gives OPEN_URL.
        when (it) {
            QuoteResponseAction.DISPLAY_MESSAGE -> true
            // Opening an app is only possible on iOS and needs a non-blank app URL.
            QuoteResponseAction.OPEN_APP -> ModelConfiguration.isiOS && !iOSAppUrl.isNullOrBlank()
            QuoteResponseAction.OPEN_URL -> !urlToOpen.isNullOrBlank()
        }
    } ?: QuoteResponseAction.DISPLAY_MESSAGE

    /**
     * Writes every parsed action, not just the chosen one, so the result can be read back by
     * fromJson.
     */
    fun toJson() = buildJsonObject {
        put("quote_id", quoteIdentifier)
        putJsonArray("quote_actions") {
            for (action in actions) {
                add(action.serverValue)
            }
        }
        put("quote_displays_id", displayQuoteId)
        put("quote_url", urlToOpen)
        put("quote_ios_app_url", iOSAppUrl)
    }

    companion object {
        /**
         * Reads a quote response from json.
         *
         * {
         *     "quote_id":"34"
         * }
         */
        fun fromJson(json: JsonElement): QuoteResponse {
            val url = DataHelpers.jsonString("quote_url", json)
            val iosAppUrl = DataHelpers.jsonString("quote_ios_app_url", json)
            val actionsAsStrings = json.jsonObject.get("quote_actions")?.jsonArray?.map {
                it.jsonPrimitive.content
            } ?: emptyList()
            // Unknown action names are dropped silently instead of failing the parse.
            val possibleActions = actionsAsStrings.mapNotNull { QuoteResponseAction.fromServerValue(it) }
            return QuoteResponse(
                actions = possibleActions,
                quoteIdentifier = json.jsonObject.get("quote_id")?.jsonPrimitive?.contentOrNull ?: "",
                displayQuoteId = json.jsonObject.get("quote_displays_id")?.jsonPrimitive?.booleanOrNull ?: false,
                urlToOpen = url,
                iOSAppUrl = iosAppUrl
            )
        }
    }
}
