/*
 * An activity-scoped presenter that, while attached, registers itself as the bridge's controller
 * and drains eventQueue on the main thread. Each attach subscribes anew after disposing any
 * earlier subscription, so only one subscription exists at a time. unbind disposes it and, if this
 * presenter is still the bridge's controller, clears that controller and releases the primary
 * model.
 */
package app.settings

import app.bootstrap.ConfiguratorBridge
import app.core.ServiceLocator
import app.presentation.state.CatalogArgs
import app.visualization.LoadingState
import com.talrerel.osmose.android.activities.BaseActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import loading.LoadingViews

/**
 * Presenter of the configurator screen (key VISUALIZATION). The configurator posts its dialog
 * operations (ShowWaitingDialog, DismissWaitingDialog) on [eventQueue] from any thread; they run in
 * their order on the main thread while an activity is attached.
 */
class ConfiguratorPresenter(instanceKey: CatalogArgs) : BaseFragment2(instanceKey) {

    /** Operations for the screen, run on the main thread. */
    val eventQueue: Subject<() -> Unit> = PublishSubject.create<() -> Unit>().toSerialized()

    /** The AR loading help of the screen, on the attached activity's views. */
    val loadingState = LoadingState(LoadingViews { activity })

    /** The screen's current display: the overlay its waiting states are shown on. */
    val currentMode = DisplayMode()

    /**
     * Held so that attach and unbind can dispose it; it is null while detached.
     */
    private var events: Disposable? = null

    inner class DisplayMode {
        fun overlay(): LoadingState = loadingState
    }

    override fun attach(baseActivity: BaseActivity) {
        super.attach(baseActivity)
        // The configurator's screen is the controller that the platform's requests go to.
        (ServiceLocator.getAppImplementation() as ConfiguratorBridge).controller = this
        // Disposing first keeps a repeated attach from leaving two subscriptions that would each
        // run every operation.
        events?.dispose()
        // A PublishSubject does not replay, so operations posted while no subscription exists are
        // never run.
        events = eventQueue.observeOn(AndroidSchedulers.mainThread()).subscribe { it() }
    }

    override fun unbind() {
        events?.dispose()
        events = null
        // The screen is gone: the platform loses its controller, and the configurator's presenter
        // is released (a later open starts it again on the next screen).
        val bridge = ServiceLocator.getAppImplementation() as ConfiguratorBridge
        // This is an identity check: if another presenter has since become the controller, this
        // one leaves both the controller and the model alone.
        if (bridge.controller === this) {
            bridge.controller = null
            ServiceLocator.getPrimaryModel().release()
        }
        // The base unbind runs last, after the bridge has been handled.
        super.unbind()
    }
}
