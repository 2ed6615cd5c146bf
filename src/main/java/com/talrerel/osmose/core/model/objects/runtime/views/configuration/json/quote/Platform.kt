/*
 * Maps the running platform to its server string. fromServerValue lowercases its input and returns
 * null for null or unknown values.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json.quote

import java.util.Locale

/** Platform field to send to the server. */
enum class Platform(val serverValue: String) {
    ANDROID("android"),
    IOS("ios");

    companion object {
        fun fromServerValue(serverValue: String?): Platform? {
            return values().firstOrNull { it.serverValue == serverValue?.lowercase(Locale.ENGLISH) }
        }
    }
}
