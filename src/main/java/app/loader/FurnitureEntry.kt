package app.loader

/**
 * A furniture as an export lists it: name, catalog, description and reference.
 */
interface FurnitureEntry {
    fun getName(): String?

    fun getCatalogId(): Long

    fun getDescription(): String?

    fun getReference(): String?
}
