/*
 * Extension on the writer scope that passes the flush mode, timeout, name, call context and
 * content, together with an output taken from the scope, to one helper call.
 */
package io.ktor.client.engine.cio

import call.CallContext
import com.bumptech.glide.DataHelpers
import flush.FlushMode
import io.ktor.utils.io.p0
import io.ktor.utils.io.p1_2
import io.ktor.utils.io.x0_2

internal suspend fun p1_2.requestBodyWriter(
    forceFlush: FlushMode,
    timeoutMillis: Long,
    name: String,
    callContext: CallContext,
    content: p0
) {
    // Writes into the channel of this writer scope.
    val output = (this as x0_2).b()
    DataHelpers.N(forceFlush, timeoutMillis, name, callContext, content, output)
}
