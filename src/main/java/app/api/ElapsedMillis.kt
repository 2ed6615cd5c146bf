/*
 * Returns how many steps DownloadProgress now reports beyond the captured start, as a Long.
 */
package app.api

import kotlin.jvm.internal.Ref

class ElapsedMillis(private val start: Ref.IntRef) : Function0<Long> {
  override fun invoke(): Long {
    return (DownloadProgress.getTotalSteps() - start.element).toLong()
  }
}
