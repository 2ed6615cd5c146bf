package app.chooser2

import io.reactivex.rxjava3.disposables.Disposable

/** The screenshot state's subscription: the scene placed for a screenshot starts its capture. */
class ScreenshotStateObserver(presenter: VisualizationPresenter) :
    Disposable by (ScreenshotFlowProvider(presenter)() as Disposable)
