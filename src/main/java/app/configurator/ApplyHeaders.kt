/*
 * Appends each entry of the endpoint's header map onto a Ktor HeadersBuilder, keeping values
 * already present.
 */
package app.configurator

import io.ktor.http.HeadersBuilder

class ApplyHeaders(val controller: ApiEndpoint) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        for (header in controller.headers.entries) {
            builder.append(header.key, header.value)
        }
    }
}
