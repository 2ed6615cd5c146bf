/*
 * Stamps each enum phase with System.currentTimeMillis in a concurrent map, so several threads may
 * mark at once. An unmarked phase reads as zero, so elapsed returns a raw epoch time unless
 * hasAllMarks has confirmed both ends.
 */
package perf

import java.util.concurrent.ConcurrentHashMap

/**
 * The times at which the phases of a load were reached. A phase marked again keeps its latest
 * time; the marks are cleared once a run has been reported, so each run is measured on its own.
 */
class PhaseTracker<T : Enum<T>> {
    val marks: MutableMap<T, Long> = ConcurrentHashMap()

    fun mark(phase: T) {
        marks[phase] = System.currentTimeMillis()
    }

    /**
     * An empty array gives true.
     */
    fun hasAllMarks(phases: Array<T>): Boolean = phases.all { marks.containsKey(it) }

    /** Milliseconds from [from] to [to]; a phase not marked counts as time zero. */
    fun elapsed(from: T, to: T): Long = (marks[to] ?: 0L) - (marks[from] ?: 0L)
}
