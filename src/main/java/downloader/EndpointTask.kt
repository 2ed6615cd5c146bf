package downloader

import com.talrerel.osmose.core.model.enums.api.APIEndpoint

/**
 * The download of one API endpoint's content.
 */
class EndpointTask(val endpoint: APIEndpoint) {
    val name: String get() = endpoint.name
}
