/*
 * One shared instance through get(); markSeen is synchronized on it, and adding a furniture id
 * twice leaves one entry.
 */
package app.db2

/** The furnitures whose catalog opening hint has been given in this run of the app. */
class CatalogHints private constructor() {
    private val seen = HashSet<Long>()

    @Synchronized
    fun markSeen(furnitureId: Long) {
        seen.add(furnitureId)
    }

    companion object {
        private val hints = CatalogHints()

        @JvmStatic
        fun get(): CatalogHints = hints
    }
}
