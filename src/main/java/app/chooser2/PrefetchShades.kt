/*
 * Loads shade chooser sections for a part request. The configuration comes from the presenter's
 * state, and the shade search output is either the project's simplified search or empty. Request
 * entries passing ShadeSectionFilter are each mapped to a batch by ShadeSearchMapper and zipped
 * back with their entries. The result goes, together with PrefetchThemeLoader, to
 * PartChooserPresenter.subscribeSections, and ChooserResultMapper maps what comes back.
 */
package app.chooser2

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import debug.Diagnostics
import app.db3.DbLoadPhase as TimingStep
import perf.PartPerf as Profiling
import io.reactivex.rxjava3.core.Flowable as Stream
import java.math.BigDecimal

class PrefetchShades(
  @JvmField val request: ChooserLocation,
  @JvmField val withShades: Boolean,
  @JvmField val session: PartChooserPresenter,
  @JvmField val threshold: BigDecimal
) : Function1<ChooserPresenter, Any?> {

  override fun invoke(presenter: ChooserPresenter): Any? {
    val timer = Profiling.tracker
    // With diagnostics on, earlier timing marks are dropped, so this load's timeline starts at
    // DB_LOAD_START.
    if (Diagnostics.enabled) {
      timer.marks.clear()
      timer.mark(TimingStep.DB_LOAD_START)
    }

    val project = presenter.model
    // Returns null when the instance has no configuration, before any stream is built.
    val configuration = project.currentState.getConfiguration(request.partLoadingInfo.instanceId) ?: return null

    val shadeSearchOutput = if (withShades) {
      project.findShadeSearch(request.partLoadingInfo).simplifiedOutput()
    } else {
      ShadeSearch.ShadeSearchOutput.empty()
    }
    // Only the entries of the searched section are kept.
    val entries = Stream.fromIterable(request.entries).filter(ShadeSectionFilter(shadeSearchOutput))
    val batchLoader = ShadeSearchMapper(configuration, shadeSearchOutput, threshold)
    // Each entry's shades are loaded in turn, one batch per entry.
    @Suppress("UNCHECKED_CAST")
    val batches = entries.concatMap(batchLoader as io.reactivex.rxjava3.functions.Function<ChooserEntry, Stream<Any>>)
    // zip pairs the nth entry with the nth batch, so ShadeSearchMapper must yield one item per
    // entry or the pairs shift, while concatMap keeps the order. Both zip sources subscribe to
    // entries, so the filter runs twice per entry.
    @Suppress("UNCHECKED_CAST")
    val zipped = Stream.zip(entries, batches, SectionShadesCombiner.INSTANCE as io.reactivex.rxjava3.functions.BiFunction<ChooserEntry, Any, Any>).toList()
    @Suppress("UNCHECKED_CAST")
    val prepared = PartChooserPresenter.subscribeSections(
        session,
        request,
        zipped.flatMapPublisher(ShadeSectionsMapper(request, session) as io.reactivex.rxjava3.functions.Function<List<Any>, Stream<Any>>),
        PrefetchThemeLoader(configuration, session, request)
    )
    return prepared.map(ChooserResultMapper(shadeSearchOutput))
  }
}
