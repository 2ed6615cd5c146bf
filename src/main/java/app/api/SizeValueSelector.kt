/*
 * Reads the nullable size from the second slot of a Pair2.
 */
package app.api

import app.android.util.Pair2

object SizeValueSelector : Function1<Pair2<String, Long?>, Long?> {
  override fun invoke(p1: Pair2<String, Long?>): Long? {
    return p1.second
  }
}
