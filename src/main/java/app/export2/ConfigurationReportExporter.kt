package app.export2

import accessories.AccessoryLocation
import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ConfigurationReport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.reduce
import loading.LoadPolicy
import loading.plain
import loading.withSkipUnavailable
import repository.AccessoryRepository

/**
 * Appends a CSV report of each configuration's possible accessories to the script output.
 */
internal class ConfigurationReportExporter(
    private val settings: ProductScope,
    private val output: ScriptRunner2,
    private val flag: Boolean
) : FlowCollector<Configuration> {
    override suspend fun emit(value: Configuration) = exportReport(value)

    /**
     * Builds the report from every accessory the catalog allows for this furniture, in all
     * locations, then appends it as CSV.
     */
    suspend fun exportReport(configuration: Configuration) {
        val catalogId = configuration.requireCatalog().id
        val furnitureReference = configuration.furniture().internalReference()
        val query = AccessoryQuery(
            catalogId,
            furnitureReference,
            null,
            ConfigurationCategory.POSSIBILITIES,
            LoadPolicy.withSkipUnavailable(),
            LoadPolicy.plain()
        )
        query.restrictTo(AccessoryLocation.ALL_LOCATIONS)
        val possibleAttachments = AccessoryRepository.load(query)
        // reduce throws on an empty flow, so at least one configuration must come out of it.
        val reduction = ConfigurationFlow(possibleAttachments, settings, flag).reduce(
            ReportMergeFunction(null)
        )
        // The cast assumes the merge function yields a ConfigurationReport.
        val report = reduction as ConfigurationReport
        val displayOnly = settings.isDetailed
        // The header flag is true only while output.lastReport is null, which is meant to keep
        // later appends from repeating it.
        val exportContent =
            ConfigurationReport.toCSV(report, displayOnly, output.lastReport == null, flag)
        output.reportBuilder().append(exportContent)
    }
}
