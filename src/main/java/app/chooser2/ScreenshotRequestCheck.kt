/*
 * Reads the pending screenshot request's project flag once per navigation host, with null-checked
 * calls tolerating a missing request.
 */
package app.chooser2

class ScreenshotRequestCheck(@JvmField val requests: ScreenshotController) : Function1<ChooserPresenter, Unit> {
  override fun invoke(op: ChooserPresenter) {
    op.listenerRegistry.navigationHosts.forEach {
      requests.screenshotRequest?.kind?.isProjectScreenshot
    }
  }
}
