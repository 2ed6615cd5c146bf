/*
 * No-op action: invoking it does nothing and returns Unit.
 */
package app.chooser5

object EmptyAction : Function0<Any?> {
  override fun invoke() {
    return
  }
}
