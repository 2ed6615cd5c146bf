/*
 * Keeps a single shared progress state on a 0 to 1000 scale for a download made of API calls
 * followed by a document. prepareSizes must run first: it measures the APIs, splits the 1000 steps
 * between API steps and document bytes, and writes each connector's or call's share into stepCount
 * or computedSteps. countSteps, stepsBefore and updateCompletedSteps then read those shares back.
 * updateScaledSteps turns bytesDone and totalBytes into steps, and reportProgress adds the parts
 * up for the current mode.
 */
package app.api

import app.api3.CacheStateDao
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import db.transaction.ProgressTrackerFactory
import kotlin.math.floor

object DownloadProgress {

    // Current API download steps every finished api is summed here
    @JvmField
    var completedSteps: Int = 0

    // Current API download steps of the ongoing api
    var currentSteps: Int = 0

    // Bytes per step, not an integer so we keep track of the fractional parts
    // This allows the tracker to converge properly, instead of generating errors when floored numbers are summed
    private var bytesPerStep: Double = 0.0

    // Total API download steps computed based on API and document sizes
    @JvmField
    var totalSteps: Int = 0

    /**
     * Only adds to the API share's denominator when file sizes are used, so in step mode the
     * document takes no part of the API split.
     */
    private var documentSize: Long = 0L
    @JvmField
    var bytesDone: Long = 0L
    @JvmField
    var totalBytes: Long = 0L

    /**
     * Share of progressScale matching the bytesDone to totalBytes ratio, set by updateScaledSteps.
     */
    @JvmField
    var scaledSteps: Int = 0

    // Steps over which the downloaded bytes are spread
    @JvmField
    var progressScale: Int = 0

    // Api size, in bytes when file sizes are used, in steps otherwise
    private var apiSize: Long = 0L

    /**
     * Chooses byte-based or step-based accounting for prepareSizes, reportProgress and
     * updateCompletedSteps; countSteps and stepsBefore take their own flag, which hides this one.
     */
    var useFileSizes: Boolean = false

    fun getBytesPerStep(): Double = bytesPerStep

    fun getTotalSteps(): Int = totalSteps

    @JvmStatic
    fun reportProgress(estimate: Boolean = false): Int {
        // With file sizes, API steps and document steps occupy separate ranges and simply add up.
        val stepCount = if (useFileSizes) {
            completedSteps + currentSteps + scaledSteps
        } else {
            // In step mode an estimate uses only the byte ratio, scaled over all 1000 steps.
            if (estimate) {
                scaledSteps
            } else {
                completedSteps + currentSteps
            }
        }
        val finalResult = minOf(1000, stepCount)
        log("Current progress : $finalResult/1000")
        return finalResult
    }

    @JvmStatic
    fun log(message: String) {
        println("DownloadState : $message")
    }

    @JvmStatic
    fun countSteps(
        connector: ApiEndpointCalls,
        call: ApiCall? = null,
        useFileSizes: Boolean = true
    ): Int {
        // JSONS is left out of the split in prepareSizes, so it never holds any steps.
        return if (connector.endpoint == APIEndpoint.JSONS) {
            0
        } else {
            if (!useFileSizes) {
                connector.countUiSteps()
            } else {
                // Diff connectors keep one step count for the whole connector, while other
                // connectors keep theirs per call, so the values are read from where prepareSizes
                // stored them.
                if (connector.hasTalrerelDiff()) {
                    connector.stepCount
                } else {
                    if (call != null) {
                        call.computedSteps
                    } else {
                        connector.apiTypes
                            .flatMap { connector.callsFor(it) }
                            .filterNotNull()
                            .fold(0) { runningSteps, nextCall -> runningSteps + nextCall.computedSteps }
                    }
                }
            }
        }
    }

    fun updateScaledSteps() {
        // Zero total bytes gives zero progress instead of dividing by zero.
        val downloadProgress = if (totalBytes == 0L) {
            0.0
        } else {
            bytesDone.toDouble() * 100 / totalBytes.toDouble()
        }
        // For example, 50 of 200 bytes is 25 percent, and with progressScale 91 that gives 22.75,
        // which truncates to 22.
        scaledSteps = (downloadProgress * progressScale / 100).coerceAtMost(progressScale.toDouble()).toInt()
    }

    /**
     * A null endpoint never matches, so takeWhile keeps every endpoint and the whole download is
     * summed.
     */
    fun stepsBefore(
        endpoint: APIEndpoint? = null,
        useFileSizes: Boolean
    ) =
        ApiFacade
            .endpoints()
            .takeWhile { it != endpoint }
            .fold(0) { sum, nextEndpoint ->
                sum + countSteps(
                    connector = ApiFacade.connectorFor(nextEndpoint),
                    useFileSizes = useFileSizes
                )
            }

    fun prepareSizes() {
        val apis = ApiFacade
            .endpoints()
            .filter { it != APIEndpoint.JSONS }

        // Count steps for the UI from offline file sizes
        apiSize = if (useFileSizes) {
            // Calls with no file size or a zero size add nothing to the total.
            apis.fold(0L) { endpointsTotal, endpoint ->
                val connector = ApiFacade.connectorFor(endpoint)
                endpointsTotal + connector
                    .apiTypes
                    .flatMap { connector.callsFor(it) }
                    .filterNotNull()
                    .asSequence()
                    .filter { it.fileSize != null && it.fileSize != 0L }
                    .map { it.fileSize!! }
                    .sum()
            }
        } else {
            // In step mode apiSize is a count of UI steps, and the zero JSONS term does not change
            // the sum.
            stepsBefore(null, false).toLong()
        }

        // Estimated document size: 4 MiB, plus 6 MiB when Vuforia data is needed
        documentSize = 4194304L
        if (ModelConfiguration.isVuforiaDataNeeded) {
            documentSize += 6291456L
        }
        ProgressTrackerFactory.instance().let {
            // Mask 6 leaves both finished flags unchanged
            CacheStateDao.updateCacheState(
                CacheStateDao.INSTANCE, it.database!!, null, null,
                if (useFileSizes) apiSize else 0L,
                documentSize, 6, null
            )
        }

        // Split progress bar steps proportionally
        totalSteps = (10 * apiSize * 1000 / (10 * apiSize + if (useFileSizes) documentSize else 0L)).toInt()
            .minus(10)
            .coerceAtLeast(0)

        // With 4 MiB of API files and a 4 MiB document, totalSteps is 10*4194304*1000/(11*4194304)
        // = 909 minus 10 = 899, which leaves 1000 - 909 = 91 for the document. In step mode the
        // fraction is 1000, so totalSteps is 990 and the byte ratio spans all 1000 steps.
        progressScale = if (useFileSizes) {
            1000 - (totalSteps + 10)
        } else {
            1000
        }
        updateScaledSteps()

        // Update bytes per step
        bytesPerStep = if (totalSteps == 0) 0.0 else apiSize.toDouble() / totalSteps

        // Spread the api steps over the api calls
        var total = 0
        var countedSize = 0L
        var countedSteps = 0.0
        // The last call or connector takes this remainder, so the assigned steps add up to exactly
        // totalSteps.
        val remaining = { totalSteps - total }
        // Steps are derived from the summed sizes so that the fractional parts are not lost
        val computeSteps = { size: Long ->
            countedSize += size
            val reachedSteps = if (bytesPerStep == 0.0) 0.0 else floor(countedSize / bytesPerStep)
            val steps = (reachedSteps - countedSteps).toInt()
            countedSteps = reachedSteps
            steps
        }
        // The cumulative floor gives each item the steps its bytes complete. With bytesPerStep 2.5
        // and two sizes of 4, separate floors would give 1 + 1, but cumulative floors give 1 and
        // then floor(8/2.5) - 1 = 2.
        apis.forEachIndexed { apiIndex, endpoint ->
            val isLastApi = apiIndex == apis.size - 1
            val connector = ApiFacade.connectorFor(endpoint)
            if (connector.hasTalrerelDiff()) {
                // Diff connectors are sized as one block from the total of their call sizes or UI
                // steps.
                connector.stepCount = if (isLastApi) {
                    remaining()
                } else if (useFileSizes) {
                    computeSteps(
                        connector
                            .apiTypes
                            .flatMap { connector.callsFor(it) }
                            .filterNotNull()
                            .mapNotNull { it.fileSize }
                            .sum()
                    )
                } else {
                    computeSteps(connector.countUiSteps().toLong())
                }
                total += connector.stepCount
            } else {
                val allApiCalls = connector
                    .apiTypes
                    .flatMap { connector.callsFor(it) }
                    .filterNotNull()
                allApiCalls.forEachIndexed { index, call ->
                    call.computedSteps = 0
                    // Every call is reset to 0 first, so a call with no size or a zero size keeps
                    // no steps unless it is the very last one.
                    if (isLastApi && index == allApiCalls.size - 1) {
                        call.computedSteps = remaining()
                    } else {
                        if (useFileSizes) {
                            call.fileSize?.let { fileSize ->
                                if (fileSize != 0L) {
                                    call.computedSteps = computeSteps(fileSize)
                                }
                            }
                        } else {
                            call.computedSteps = computeSteps(call.type.uiSteps().toLong())
                        }
                    }
                    total += call.computedSteps
                }
            }
        }
        log(
            "Api size ready ! Api size : $apiSize in $totalSteps steps of $bytesPerStep, " +
                "estimated document size : $documentSize"
        )
    }

    fun updateCompletedSteps(nextEndpoint: APIEndpoint) {
        // Both branches count in file-size mode, so diff connectors report stepCount and the other
        // connectors report their summed computedSteps for the endpoints before nextEndpoint.
        completedSteps = if (useFileSizes) {
            ApiFacade.endpoints().takeWhile { it != nextEndpoint }.fold(0) { sum, endpoint ->
                sum + countSteps(ApiFacade.connectorFor(endpoint))
            }
        } else {
            stepsBefore(nextEndpoint, true)
        }
    }
}
