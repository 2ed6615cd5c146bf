package app.http

import rd.ContentEncoding

object ContentEncodingBlock : Function1<ContentEncoding, Unit> {
    override fun invoke(encoding: ContentEncoding) {
        // Registers gzip before deflate, the order they are offered in.
        encoding.gzip()
        encoding.deflate()
    }
}
