package app.http

import ld.HttpClientConfig
import qd.HttpTimeoutFeature
import rd.ContentEncodingFeature

object HttpClientConfigBlock : Function1<HttpClientConfig<*>, Unit> {
    override fun invoke(config: HttpClientConfig<*>) {
        // With expectSuccess off, non-2xx responses come back as responses and are not thrown.
        config.expectSuccess = false
        config.install(HttpTimeoutFeature.key, TimeoutConfigBlock)
        config.install(ContentEncodingFeature.key, ContentEncodingBlock)
    }
}
