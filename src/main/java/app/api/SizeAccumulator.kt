package app.api

import kotlin.jvm.internal.x_2
import kotlin.jvm.internal.z_2

class SizeAccumulator(private val total: z_2, private val average: x_2) : Function1<Number, Int> {
  // Adds the size to the running total and counts how many step thresholds it crossed
  override fun invoke(p1: Number): Int {
    // The running total carries over between calls, so remainders add up.
    total.a += p1.toLong()
    var count = 0
    while (true) {
      val threshold = average.a
      if (!(threshold <= total.a)) {
        return count
      }
      // Example: step size 100, threshold 100, total 250 counts 2 and moves the threshold to 300.
      count++
      average.a = DownloadProgress.getBytesPerStep() + threshold
    }
  }
}
