/*
 * Quote styles sent as quote_style by QuoteBuilder. fromServerValue matches the lowercased string
 * and returns null for null or unknown input.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote

import java.util.Locale

enum class QuoteStyle(val serverValue: String) {
    ECOLIX("ecolix"),
    EASY_ORDER("easy_order"),
    EXPOWIN("expowin"),
    WIN("win");

    companion object {
        fun fromServerValue(serverValue: String?): QuoteStyle? {
            return values().firstOrNull { it.serverValue == serverValue?.lowercase(Locale.ENGLISH) }
        }
    }
}
