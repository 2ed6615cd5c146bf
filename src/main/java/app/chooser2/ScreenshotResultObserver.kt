package app.chooser2

import io.reactivex.rxjava3.disposables.Disposable

/** The screenshot requests of the scene, handled by the presenter's screenshot controller. */
class ScreenshotResultObserver(presenter: VisualizationPresenter) :
    Disposable by (ScreenshotFlowProvider(presenter)() as Disposable)
