/*
 * Each report overwrites both counters, so only the latest progress is kept: duration becomes
 * expected and current becomes received.
 */
package app.progress

import app.configurator.PositionListener

/** Keeps the progress of a configuration's downloads: the bytes expected and those received. */
class ProgressStore : PositionListener {
    var expected = 0L
    var received = 0L

    override fun onProgress(current: Long, duration: Long) {
        expected = duration
        received = current
    }
}
