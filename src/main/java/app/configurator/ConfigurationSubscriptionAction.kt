package app.configurator

import app.actions.TerminateAction
import app.core.AppController
import app.selection.ConfigurationSelection
import app.ui.CompletionListener
import ze.f_2

internal class ConfigurationSubscriptionAction(
    private val repository: ConfigurationSelection,
    private val errorCallback: f_2<Throwable>,
) : () -> Any {
    /**
     * Always null, so the terminate action receives no listener.
     */
    private val completeCallback: CompletionListener? = null

    /**
     * Loading and the request flatMap run on the background scheduler; results and errors arrive
     * on the platform's observer scheduler.
     */
    override fun invoke(): Any =
        ConfiguratorLoader.load(repository)
            .flatMap(ConfigurationRequestSubscriber(repository))
            .subscribeOn(uf.i_2.a)
            .observeOn(AppController.platform().observerScheduler())
            .doOnTerminate(TerminateAction(completeCallback, 8))
            .subscribe(ConfigurationSubscriber(errorCallback), errorCallback)
}
