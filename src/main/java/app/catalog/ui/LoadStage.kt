/*
 * Holds a single key, DATA, under which a catalog screen's loads run.
 */
package app.catalog.ui

/**
 * Keys of the loads a catalog screen runs; a new load under a key replaces the running one.
 */
enum class LoadStage {
    DATA,
}
