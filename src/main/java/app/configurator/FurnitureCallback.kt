/*
 * The furniture consumers report the updated furniture count to the application through this
 * listener.
 */
package app.configurator

/** Told the furniture's new count after an upload or a deletion. */
interface FurnitureCallback {
    fun onFurnitureUploaded(count: Int)

    fun onFurnitureDeleted(count: Int)
}
