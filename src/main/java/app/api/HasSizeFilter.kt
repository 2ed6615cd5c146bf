/*
 * Predicate that is true only for sizes that are not null.
 */
package app.api

object HasSizeFilter : Function1<Long?, Boolean> {
  override fun invoke(p1: Long?): Boolean {
    return p1 != null
  }
}
