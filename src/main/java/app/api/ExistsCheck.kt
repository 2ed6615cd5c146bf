/*
 * Takes a (url, size) pair and returns only its size, passing a null size through.
 */
package app.api

import app.android.util.Pair2

/**
 * The size of a listed JSON file (url, size); null when the list gives none.
 */
object ExistsCheck : Function1<Pair2<String, Long>, Long?> {
  override fun invoke(p1: Pair2<String, Long>): Long? {
    return p1.second
  }
}
