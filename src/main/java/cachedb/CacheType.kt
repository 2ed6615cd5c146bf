/*
 * Lists the cache kinds; each constant's ordinal follows this order, so inserting one shifts the
 * ordinals of all that follow it.
 */
package cachedb

/**
 * The caches of the local catalogue store, one per kind of downloaded data.
 */
enum class CacheType {
    ACCESSORIES,
    ASSEMBLY_LOCATIONS,
    ASSEMBLY_THEMES,
    ASSEMBLY_THEME_LINKS,
    COLLECTIONS,
    PREDEFINED_PROJECT,
    SERVER_CAPTURES,
    SHADES,
    STRUCTURES,
    THEME_LINKS,
    ZONES,
    ZONE_LINKS
}
