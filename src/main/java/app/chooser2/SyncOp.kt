/*
 * Refreshes the presenter's user tutorial state, exactly as FlushOp does.
 */
package app.chooser2

object SyncOp : Function1<ChooserPresenter, Unit> {
  override fun invoke(op: ChooserPresenter) {
    op.userTutorialState.refresh()
  }
}
