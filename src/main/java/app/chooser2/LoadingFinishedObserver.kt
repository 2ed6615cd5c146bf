package app.chooser2

import io.reactivex.rxjava3.disposables.Disposable

/** The 3D loading end's subscription. The scene publishes no such values in this code, so the subscription holds nothing to observe. */
class LoadingFinishedObserver(presenter: VisualizationPresenter) : Disposable by Disposable.empty()
