package app.chooser2

import io.reactivex.rxjava3.disposables.Disposable

/** The screenshot state's subscription. The scene publishes no such values in this code, so the subscription holds nothing to observe. */
class ScreenshotStateObserver(presenter: VisualizationPresenter) : Disposable by Disposable.empty()
