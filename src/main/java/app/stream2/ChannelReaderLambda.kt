package app.stream2

import io.ktor.utils.io.ByteReadChannel as v0_2
import io.ktor.utils.io.WriterScope as x0_2
import io.ktor.utils.io.copyTo

/**
 * Block run in a channel scope: copies between the scope's channel and [source].
 */
fun channelCopyBlock(source: v0_2): suspend x0_2.() -> Unit = {
  source.copyTo(channel)
}
