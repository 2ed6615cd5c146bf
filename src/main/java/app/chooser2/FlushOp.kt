/*
 * Refreshes the presenter's user tutorial state and keeps no state of its own.
 */
package app.chooser2

object FlushOp : Function1<ChooserPresenter, Unit> {
  override fun invoke(op: ChooserPresenter) {
    op.userTutorialState.refresh()
  }
}
