package app.chooser2

import androidx.media3.exoplayer.upstream.experimental.a_2
import completion.SingleCompletion
import completion.ValueCompletion
import holder.ValueHolder
import flowables.StreamSingle
import io.reactivex.rxjava3.core.BackpressureStrategy as BackpressureMode
import io.reactivex.rxjava3.core.Flowable as Stream
import singles.MappedSingle
import workers.BackgroundScheduler

/**
 * Loads the assembly of the requested configuration and maps it for the chooser.
 */
class AssemblyLookup(
  @JvmField val request: ConfigurationRequest
) : (ChooserPresenter) -> Any? {
  override fun invoke(op: ChooserPresenter): Any? {
    // Null when there is no current configuration or it has no assembly id, so nothing is loaded.
    val configuration = op.model.currentState.getConfiguration(request.instanceId)
        ?: return null
    val assemblyId = configuration.furniture().assemblyId() ?: return null

    val assemblies = Stream.create(a_2(request, assemblyId, 1), BackpressureMode.BUFFER)
        .subscribeOn(BackgroundScheduler.instance)
    val mapped = MappedSingle(StreamSingle(assemblies), AssemblyMapper(request), 1)
    // A value that is already held is wrapped directly.
    val mappedAny: Any = mapped
    // An already-held value completes immediately without subscribing to the single.
    if (mappedAny is ValueHolder) {
      return ValueCompletion(mappedAny.value, 0)
    }
    return SingleCompletion(mapped, 1)
  }
}
