/*
 * Builds a new CartTable over the given OsmoseDatabase on each call.
 */
package app.database2

object TagStorageFactory : (OsmoseDatabase) -> CartTable {
    override fun invoke(storage: OsmoseDatabase): CartTable {
        return CartTable(storage)
    }
}
