/*
 * Looks up the requested instance's configuration and its furniture's assembly id, then emits that
 * assembly's sections on the background scheduler and maps the gathered list into a Maybe of
 * chooser state.
 */
package app.chooser2

import androidx.media3.exoplayer.upstream.experimental.SampleEventEmitter
import io.reactivex.rxjava3.core.BackpressureStrategy as BackpressureMode
import io.reactivex.rxjava3.core.Flowable as Stream
import workers.BackgroundScheduler

class AssemblyLookup(
  @JvmField val request: ConfigurationRequest
) : (ChooserPresenter) -> Any? {
  override fun invoke(op: ChooserPresenter): Any? {
    val configuration = op.model.currentState.getConfiguration(request.instanceId)
        ?: return null
    // A missing configuration or assembly id yields null instead of a Maybe, so callers get either
    // null or a Maybe.
    val assemblyId = configuration.furniture().assemblyId() ?: return null

    val assemblies = Stream.create(SampleEventEmitter(request, assemblyId, 1), BackpressureMode.BUFFER)
        .subscribeOn(BackgroundScheduler.instance)
    // The assembly's sections are gathered, then turned into the accessories chooser state.
    return assemblies.toList().map(ChooserSectionsMapper2(request)).toMaybe()
  }
}
