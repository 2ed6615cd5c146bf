/*
 * A single mutable counter starting at 0; nothing in this class advances it.
 */
package app.export

/**
 * Numbers the configurations of one export; each export starts its own counter, so the ids in a
 * file always start over.
 */
class LoadPhase {
    var nextId: Long = 0L
}
