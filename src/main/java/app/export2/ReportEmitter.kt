/*
 * Turns each configuration into a ConfigurationReport, generates its data and forwards it
 * downstream, one report per configuration.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ConfigurationReport
import kotlinx.coroutines.flow.FlowCollector

/** Adapt incoming configurations to their corresponding reports. */
private class ReportEmitter(
    private val delegate: FlowCollector<ConfigurationReport>,
    private val options: ProductScope,
    private val includeData: Boolean,
) : FlowCollector<Configuration> {
    override suspend fun emit(value: Configuration) {
        val report = ConfigurationReport(value)
        // A detailed scope passes the part and part-lookup functions; otherwise both are null, and
        // includeData is passed in either case.
        if (options.isDetailed) {
            report.generateData(ConfigurationPartFunction.INSTANCE, ConfigurationPartLookupFunction.INSTANCE, includeData)
        } else {
            report.generateData(null, null, includeData)
        }
        delegate.emit(report)
    }
}
