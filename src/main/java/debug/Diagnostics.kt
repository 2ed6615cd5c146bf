/*
 * Two mutable global fields, off by default: a flag, and an optional reporter that receives each
 * LogTable.
 */
package debug

import logging.LogTable

/**
 * Debug switch for load timings: when enabled, loads are timed and each timing table goes to the
 * reporter, if one is set.
 */
object Diagnostics {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var reporter: ((LogTable) -> Unit)? = null
}
