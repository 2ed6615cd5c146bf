package app.stream2

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.copyTo

/**
 * Block run in a channel scope: copies between the scope's channel and [source].
 */
fun channelCopyBlock(source: ByteReadChannel): suspend WriterScope.() -> Unit = {
  source.copyTo(channel)
}
