/*
 * Validates the configurations of a selection, then flat-maps the result through a
 * state-validation mapper built on the same selection. The work runs on the IO scheduler and
 * results arrive on the main thread. invoke subscribes at once and returns the Disposable from
 * subscribe.
 */
package app.configurator

import app.actions.TerminateAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import app.selection.ConfigurationSelection
import app.ui.CompletionListener
import app.configurator.SafeErrorConsumer as ConfigurationSubscriber
import app.configurator.StateValidationMapper as ConfigurationRequestSubscriber
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

internal class ConfigurationSubscriptionAction(
    private val repository: ConfigurationSelection,
    private val errorCallback: Consumer<Throwable>,
) : () -> Any {
    private val completeCallback: CompletionListener? = null

    /**
     * doOnTerminate sits after observeOn, so the terminate action runs on the main thread.
     * errorCallback is used twice: inside the onNext consumer and directly as onError, which
     * receives failures from the validation and the mapper.
     */
    override fun invoke(): Any =
        (ConfiguratorLoader.validateConfigurations(repository) as Observable<Any>)
            .flatMap(ConfigurationRequestSubscriber(repository) as Function<Any, Observable<Any>>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(TerminateAction(completeCallback, 8))
            .subscribe(ConfigurationSubscriber(errorCallback), errorCallback)
}
