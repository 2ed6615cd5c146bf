/*
 * Holds one tracker of DbLoadPhase marks, shared by the whole process.
 */
package perf

import app.db3.DbLoadPhase

/** Timings of a part load from the database. */
object PartPerf {
    @JvmField
    val tracker = PhaseTracker<DbLoadPhase>()
}
