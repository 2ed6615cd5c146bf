/*
 * Three empty, growable lists that callers fill with flagged furniture and themes.
 */
package app.loader

/** What [CatalogEntriesLoader] finds wrong in the catalog, listed in the configuration report. */
class StorageManager {
    val withoutStructure = ArrayList<FurnitureEntry>()
    val withoutDefaultTheme = ArrayList<FurnitureEntry>()
    val themesWithoutColors = ArrayList<SceneParts>()
}
