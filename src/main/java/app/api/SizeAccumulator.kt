package app.api

import kotlin.jvm.internal.Ref

class SizeAccumulator(private val total: Ref.LongRef, private val average: Ref.DoubleRef) : Function1<Number, Int> {
  // Adds the size to the running total and counts how many step thresholds it crossed
  override fun invoke(p1: Number): Int {
    // The running total carries over between calls, so remainders add up.
    total.element += p1.toLong()
    var count = 0
    while (true) {
      val threshold = average.element
      if (!(threshold <= total.element)) {
        return count
      }
      // Example: step size 100, threshold 100, total 250 counts 2 and moves the threshold to 300.
      count++
      average.element = DownloadProgress.getBytesPerStep() + threshold
    }
  }
}
