/*
 * Subscribes to configuration wrappers emitted by a ConfigurationEmitter built from the
 * configuration data loader, timestamp and parametric information. Emission runs on the IO
 * scheduler, while primary and secondary receive values and errors on the Android main thread;
 * disposing the returned Disposable ends the subscription.
 */
package app.configurator

import app.db2.DataAccess
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ParametricFlowProvider(
  private val timestamp: Long,
  private val information: ParametricInformation,
  private val primary: Consumer<ConfigurationWrapper?>,
  private val secondary: Consumer<Throwable>
): () -> Disposable {
  override fun invoke(): Disposable = DataAccess
      .getConfigurationData()
      .let {
        // BUFFER keeps every emitted item, without a bound, until the main-thread consumer takes
        // it.
        Flowable.create(
            ConfigurationEmitter(
                loader = it,
                timestamp = timestamp,
                information = information
            ),
            BackpressureStrategy.BUFFER
        )
      }
      .subscribeOn(Schedulers.io())
      .share()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(primary, secondary)
}
