/*
 * Each endpoint holds a development URL, a production URL and an optional key reference. url picks
 * one URL by the global development-mode flag and resolves it through ServerAddress. headers
 * builds a new map on each read.
 */
package app.configurator

import app.spi.ServerAddress
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings

enum class ApiEndpoint(
    private val devUrl: String,
    private val prodUrl: String,
    private val apiKey: Strings? = null,
) {
    ANALYTICS(
        devUrl = "https://analytics-dev.example/dev/trigger",
        prodUrl = "https://analytics.example/production/trigger",
        apiKey = Strings.API_KEY_ANALYTICS,
    ),
    MINI_CONFIG(
        devUrl = "https://mini-config-dev.example/dev",
        prodUrl = "https://mini-config.example/prod",
        apiKey = null,
    ),
    PHOTO_UPLOAD(
        devUrl = "https://photo-upload-dev.example/dev",
        prodUrl = "https://photo-upload.example/prod",
        apiKey = Strings.PHOTO_UPLOAD_SERVICE_KEY,
    ),
    QUOTE(
        devUrl = "https://quote-dev.example/dev",
        prodUrl = "https://quote.example/prod",
        apiKey = Strings.QUOTE_SERVICE_KEY,
    );

    internal val headers: Map<String, String>
        get() = LinkedHashMap<String, String>().apply {
            // An endpoint without a key, such as MINI_CONFIG, gets an empty map. The key's text is
            // looked up in the model's cached strings on every access.
            if (apiKey != null) put("x-api-key", Model.instance().cachedText(apiKey))
        }

    internal val url: String get() = ServerAddress.of(if (ModelConfiguration.isDevelopmentMode) devUrl else prodUrl)
}
