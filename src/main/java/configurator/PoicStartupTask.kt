/*
 * When invoked, subscribes to a Completable that opens the presenter's toolbox; the action runs on
 * the calling thread at once, and the call returns the finished subscription.
 */
package configurator

import app.chooser2.VisualizationPresenter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable

/** Opens the configuration side of the toolbox (its POIs on) once a loaded project is shown. */
internal class PoicStartupTask(private val presenter: VisualizationPresenter) : () -> Disposable {
    override fun invoke(): Disposable = Completable.fromAction { presenter.toolbox.setOpened(true) }.subscribe()
}
