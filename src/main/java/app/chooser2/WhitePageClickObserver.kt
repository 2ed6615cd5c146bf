package app.chooser2

import app.files.ControllerBase
import io.reactivex.rxjava3.disposables.Disposable

/** The white page editor's click subscription. The scene publishes no such values in this code, so the subscription holds nothing to observe. */
class WhitePageClickObserver(controller: ControllerBase, presenter: VisualizationPresenter) : Disposable by Disposable.empty()
