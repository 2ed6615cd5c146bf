/*
 * Wraps one APIEndpoint; its name is that enum constant's name.
 */
package downloader

import app.api.ApiFacade
import com.talrerel.osmose.core.model.enums.api.APIEndpoint

/**
 * The download of one API endpoint's content.
 */
class EndpointTask(val endpoint: APIEndpoint) {
    /**
     * Computed on every read from the endpoint and never stored.
     */
    val name: String get() = endpoint.name

    /** Whether the server gives this endpoint's changes since a date (diff) instead of all of it. */
    fun hasServerDiff(): Boolean = ApiFacade.connectorFor(endpoint).hasTalrerelDiff()
}
