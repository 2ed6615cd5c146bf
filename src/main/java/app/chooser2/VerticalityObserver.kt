package app.chooser2

import app.files.ControllerBase
import io.reactivex.rxjava3.disposables.Disposable

/** The verticality mode's subscription. The scene publishes no such values in this code, so the subscription holds nothing to observe. */
class VerticalityObserver(controller: ControllerBase, presenter: VisualizationPresenter) : Disposable by Disposable.empty()
