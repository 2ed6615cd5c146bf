/*
 * Holds one exported furniture read-only: getName returns the numeric id, getDescription the name,
 * and the other getters return their own fields unchanged.
 */
package app.loader

/**
 * A furniture as an export lists it: its id (the back office links by it), catalog, name and
 * reference.
 */
class FurnitureEntry(
    private val name: String?,
    private val reference: String?,
    private val id: Long,
    private val catalogId: Long,
) {
    fun getName(): Long = id

    fun getCatalogId(): Long = catalogId

    fun getDescription(): String? = name

    fun getReference(): String? = reference
}
