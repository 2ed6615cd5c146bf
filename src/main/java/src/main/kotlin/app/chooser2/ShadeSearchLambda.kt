package app.chooser2

import java.util.Objects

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
        com.bumptech.glide.c_2.t0(Int.MAX_VALUE, "maxConcurrency")
        var byShades = gf.k0_2(
            gf.e0_2(
                we.f_2.l(
                    sectionData.entries),
                ShadeSectionFilter(
                    output),
                0), ShadeSearchFlow(conf,
                output),
            false,
            Int.MAX_VALUE,
            1)
        // Totals start at zero and are summed as longs across every entry that passes the filter.
        val seed = 0L
        Objects.requireNonNull(seed, "seed is null")
        var total = ff.m_2(
            byShades,
            seed,
            SumLongReducer,
            1)
        return total
    }
}
