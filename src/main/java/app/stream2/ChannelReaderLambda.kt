package app.stream2

import io.ktor.utils.io.v0_2
import io.ktor.utils.io.x0_2

/**
 * Block run in a channel scope: copies between the scope's channel and [source].
 */
fun channelCopyBlock(source: v0_2): suspend x0_2.() -> Unit = {
  copyInto(a(), source)
}
