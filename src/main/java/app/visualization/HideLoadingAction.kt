/*
 * Calls hideDelayed on the section holder's loading view and does nothing else.
 */
package app.visualization

import kotlin.jvm.internal.Lambda

object HideLoadingAction : Lambda<Unit>(1), Function1<VideosSectionHolder, Unit> by {
  it.loadingView.hideDelayed()
}
