/*
 * Runs a callable over the configuration on the computation scheduler and sends its result or
 * failure to the given callbacks on the Android main thread. invoke subscribes immediately and
 * returns the observer, so the caller can dispose it to stop delivery.
 */
package app.configurator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import io.reactivex.rxjava3.functions.Consumer
import app.configurator.ConfigurationConsumer as ConfigurationSuccessConsumer
import app.configurator.ThrowableConsumer as ConfigurationErrorConsumer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

public class ConfigurationPreparer(
    private val configuration: Configuration,
    private val successCallback: Consumer<Any>,
    private val errorCallback: Consumer<Throwable>,
) : () -> Any {
    override fun invoke(): Any {
        val single =
            Single.fromCallable(androidx.media3.datasource.ResultCallable(configuration, 1))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
        // Each callback is wrapped in its own consumer adapter before being attached to a single
        // observer.
        val observer = ConsumerSingleObserver(ConfigurationSuccessConsumer(successCallback), ConfigurationErrorConsumer(errorCallback))
        single.subscribe(observer)
        return observer
    }
}
