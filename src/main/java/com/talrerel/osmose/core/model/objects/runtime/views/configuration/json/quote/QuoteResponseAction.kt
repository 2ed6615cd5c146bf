/*
 * Actions the server can ask for after adding a quote. fromServerValue lowercases the string and
 * returns null for unknown values.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote

import java.util.Locale

enum class QuoteResponseAction(val serverValue: String) {
    DISPLAY_MESSAGE("display_message"),
    OPEN_APP("open_app"),
    OPEN_URL("open_url");

    companion object {
        fun fromServerValue(serverValue: String): QuoteResponseAction? {
            return values().firstOrNull { it.serverValue == serverValue.lowercase(Locale.ENGLISH) }
        }
    }
}
