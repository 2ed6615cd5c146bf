/*
 * Keeps a size only when it is present, rejecting null.
 */
package app.api

object NonNullSizeFilter : Function1<Long?, Boolean> {
  override fun invoke(p1: Long?): Boolean {
    return p1 != null
  }
}
