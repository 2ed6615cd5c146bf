/*
 * For each configuration, builds an accessory query over all locations for its catalog and
 * furniture, wraps the possibilities in a ConfigurationFlow, folds that flow into one
 * ConfigurationReport and appends its CSV form to the runner's shared report buffer.
 * output.lastReport is state shared across calls: it decides whether the header is written and is
 * set after each append.
 */
package app.export2

import app.configuration3.AccessoryInclusion as AccessoryLocation
import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import app.configuration4.ConfigurationPossibilities
import app.configurator3.OsmoseConfigurationCreator as LoadPolicy
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ConfigurationReport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.reduce

/**
 * Appends a CSV report of each configuration's possible accessories to the script output.
 */
internal class ConfigurationReportExporter(
    private val settings: ProductScope,
    private val output: ScriptRunner2,
    private val flag: Boolean
) : FlowCollector<Configuration> {
    override suspend fun emit(value: Configuration) = exportReport(value)

    suspend fun exportReport(configuration: Configuration) {
        val catalogId = configuration.requireCatalog().id
        val furnitureReference = configuration.furniture().internalReference()
        val query = AccessoryQuery(
            catalogId,
            furnitureReference,
            null,
            ConfigurationCategory.POSSIBILITIES,
            LoadPolicy.primary(),
            LoadPolicy.secondary()
        )
        query.applyLevel(AccessoryLocation.ALL_LOCATIONS)
        val possibleAttachments = ConfigurationPossibilities(query).possibilities()
        // reduce throws on an empty flow, and the folded value must be a ConfigurationReport for
        // the cast below to pass.
        val reduction = ConfigurationFlow(possibleAttachments, settings, flag).reduce(
            @Suppress("UNCHECKED_CAST")
            (ReportMergeFunction(null) as suspend (Any?, Any?) -> Any?)
        )
        val report = reduction as ConfigurationReport
        val displayOnly = settings.isDetailed
        // The header flag is true only while output.lastReport is null, so later appends don't
        // repeat it.
        val exportContent =
            ConfigurationReport.toCSV(report, displayOnly, output.lastReport == null, flag)
        output.reportBuilder().append(exportContent)
        // Set only after a successful append, so a failed export leaves the header pending for the
        // next one.
        output.lastReport = report
    }
}
