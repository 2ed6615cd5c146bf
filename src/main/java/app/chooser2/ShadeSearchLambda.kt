package app.chooser2

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

/**
 * Combines the section entries with the simplified shade search output of their configuration.
 */
class ShadeSearchLambda(val sectionData: ChooserLocation) : (VisualizationPresenter) -> Any? {

    /**
     * Returns null when there are no entries or the configuration is not found in the current
     * state.
     */
    override fun invoke(controller: VisualizationPresenter): Any? {
        if (sectionData.entries.isEmpty()) {
            return null

        }
        val conf = controller.model.currentState.getConfiguration(sectionData.partLoadingInfo.instanceId)
        if (conf == null) {
            return null

        }
        var searchKey = sectionData.partLoadingInfo
        val output = controller.model.findShadeSearch(
            searchKey).simplifiedOutput()
        // Every entry that passes the filter is counted, and the counts are summed as longs.
        @Suppress("UNCHECKED_CAST")
        val byShades = Flowable.fromIterable(sectionData.entries)
            .filter(ShadeSectionFilter(output))
            .flatMapSingle(ShadeSearchFlow(conf, output) as Function<ChooserEntry, Single<Long>>)
        return byShades.reduce(0L) { sum, count -> sum + count }
    }
}
