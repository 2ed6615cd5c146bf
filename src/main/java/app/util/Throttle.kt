/*
 * Mutable burst state: the interval, an active flag and the last event time.
 */
package app.util

/**
 * Groups repeated events into bursts: a burst stays active while each event follows the last one
 * within the interval (compared with millisecond clock times).
 */
class Throttle(val interval: Double) {
    var active: Boolean = false
    var lastTime: Long = 0L
}
