/*
 * Appends each endpoint header entry onto a Ktor HeadersBuilder, matching ApplyHeaders line for
 * line.
 */
package app.configurator

import io.ktor.http.HeadersBuilder

class ApplyHeadersAlt(val controller: ApiEndpoint) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        for (header in controller.headers.entries) {
            builder.append(header.key, header.value)
        }
    }
}
