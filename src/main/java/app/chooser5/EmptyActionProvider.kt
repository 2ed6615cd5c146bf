/*
 * Supplier whose every call returns the shared EmptyAction object without running it.
 */
package app.chooser5

object EmptyActionProvider : Function0<Any?> {
  override fun invoke() = EmptyAction
}
