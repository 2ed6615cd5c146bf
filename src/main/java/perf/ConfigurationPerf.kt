/*
 * Holds one tracker of LoadPhase marks, shared by the whole process.
 */
package perf

import app.loading.phase.LoadPhase

/** Timings of a configuration load: database read, 3D preparation and 3D load. */
object ConfigurationPerf {
    @JvmField
    val tracker = PhaseTracker<LoadPhase>()
}
