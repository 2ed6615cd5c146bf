package app.chooser2

import io.reactivex.rxjava3.disposables.Disposable

/** The 3D loading end's subscription: once the scene is started, the 3D view is marked loaded (LazyFlowOp). */
class LoadingFinishedObserver(presenter: VisualizationPresenter) : Disposable by (LazyFlowOp(presenter)() as Disposable)
