package app.chooser2

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import flags.RuntimeFlags
import flowables.ConcatenatedStream
import flowables.EmptyStream
import flowables.MappedStream
import flowables.SourceMapStream
import flowables.StreamSingle
import flowables.ZippedStream
import functions.ArrayZipper
import fusion.ScalarSource
import metrics.TimingStep
import modes.FailureMode
import profiling.Profiling
import io.reactivex.rxjava3.core.Flowable as Stream
import singles.MappedSingle
import streams.Source
import java.math.BigDecimal

/**
 * Builds the chooser section for one configuration, pairing each entry with its loaded shade
 * batch.
 */
class PrefetchShades(
  @JvmField val request: ChooserLocation,
  @JvmField val withShades: Boolean,
  @JvmField val session: PartChooserPresenter,
  @JvmField val threshold: BigDecimal
) : Function1<ChooserPresenter, Any?> {

  override fun invoke(presenter: ChooserPresenter): Any? {
    val timer = Profiling.timer
    // The timer's events are cleared only when timing is on, so each prefetch is measured from
    // this mark alone.
    if (RuntimeFlags.timingEnabled) {
      timer.events.clear()
      timer.mark(TimingStep.DB_LOAD_START)
    }

    val project = presenter.model
    // With no current configuration for the request there is nothing to prefetch, and null is
    // returned.
    val configuration = project.currentState.getConfiguration(request.partLoadingInfo.instanceId) ?: return null

    // Without shades an empty search output is used, so the mappers and loader below still receive
    // a value.
    val shadeSearchOutput = if (withShades) {
      project.findShadeSearch(request.partLoadingInfo).simplifiedOutput()
    } else {
      ShadeSearch.ShadeSearchOutput.empty()
    }
    val entries = MappedStream(
        Stream.fromIterable(request.entries),
        ShadeEntryMapper(shadeSearchOutput),
        0
    ).gather()
    val batchLoader = ShadeBatchLoader(configuration, shadeSearchOutput, threshold)
    com.bumptech.glide.c_2.t0(2, "prefetch")
    // A single known value is mapped directly instead of being concatenated.
    val entriesAny: Any = entries
    // A known scalar source holding null yields an empty batch stream instead of running the
    // loader.
    val batches = if (entriesAny is ScalarSource<*>) {
      val value = entriesAny.get()
      if (value == null) EmptyStream.instance else SourceMapStream(value, batchLoader, 0)
    } else {
      ConcatenatedStream(entries, batchLoader, FailureMode.IMMEDIATE)
    }
    val zipper = ArrayZipper(ShadePairZipper)
    val bufferSize = Stream.bufferSize
    // Entries are zipped with their batches in order, so both streams must emit the same number of
    // items for every entry to be paired.
    val sources = arrayOf<Source<*>>(entries, batches)
    com.bumptech.glide.c_2.t0(bufferSize, "bufferSize")
    val zipped = StreamSingle(ZippedStream(sources, zipper, bufferSize))
    val prepared = PartChooserPresenter.subscribeSections(
        session,
        request,
        SourceMapStream(zipped, SectionStreamFactory(request, session), 2),
        PrefetchThemeLoader(configuration, session, request)
    )
    return MappedSingle(prepared, PrefetchResultMapper(shadeSearchOutput), 1)
  }
}
