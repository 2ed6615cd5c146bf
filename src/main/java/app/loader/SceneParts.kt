/*
 * Holds one exported theme read-only: getName returns the theme id, getId the dressing id,
 * getDescription the name, getCatalogId the catalog.
 */
package app.loader

/**
 * A theme as an export lists it: its id, the dressing it belongs to (the back office links by
 * both), its catalog and name.
 */
class SceneParts(
    private val themeId: Long,
    private val dressingId: Long,
    private val catalogId: Long,
    private val name: String?,
) {
    fun getName(): Long = themeId

    fun getId(): Long = dressingId

    fun getCatalogId(): Long = catalogId

    fun getDescription(): String? = name
}
