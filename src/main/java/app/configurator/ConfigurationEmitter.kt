/*
 * A FlowableOnSubscribe that builds one configuration on each subscription, emits it wrapped, and
 * then completes.
 */
package app.configurator

import app.configuration.ConfigurationLoader
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/** Emits the new configuration of the furniture with the parametric information, then completes. */
class ConfigurationEmitter(
  private val loader: ConfigurationLoader,
  private val timestamp: Long,
  private val information: ParametricInformation
) : FlowableOnSubscribe<ConfigurationWrapper?> {
  override fun subscribe(emitter: FlowableEmitter<ConfigurationWrapper?>) {
    // The configuration is built for each subscriber, on the thread that subscribes. If
    // newConfiguration throws, Flowable.create sends the error downstream and onComplete is not
    // reached.
    emitter.onNext(ConfigurationWrapper(loader.newConfiguration(timestamp, information)))
    emitter.onComplete()
  }
}
