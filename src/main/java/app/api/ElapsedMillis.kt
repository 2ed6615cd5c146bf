package app.api

import kotlin.jvm.internal.y_2

/**
 * Gives the steps still remaining: totalSteps minus the count held in start.
 */
class ElapsedMillis(private val start: y_2) : Function0<Long> {
  override fun invoke(): Long {
    return (DownloadProgress.getTotalSteps() - start.a).toLong()
  }
}
