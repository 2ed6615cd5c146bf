/*
 * Gathers three lists of catalog entries into a new StorageManager, using one query each on the
 * source's cache databases. Furniture rows filtered on structure_id go to withoutStructure.
 * Furniture in non-room structures for which neither subselect finds a theme go to
 * withoutDefaultTheme. Themes that have no theme_links rows go to themesWithoutColors. Each
 * furniture row gets its catalog id through left joins over category links and categories; a
 * catalog id of 0 is replaced by the current catalog's id. Themes always get the current catalog
 * id.
 */
package app.loader

import app.api3.ApiEndpointType as CacheTable
import app.db.ColumnType
import app.db.SelectQuery
import app.db.SqlUtils
import app.db2.DataLayer
import app.cache.ThemesCache as ThemeCache
import com.talrerel.osmose.core.model.objects.server.Catalog

internal class CatalogEntriesLoader(private val source: FurnitureData) {
    /**
     * Loads catalog entries.
     *
     * @return Catalog items storage.
     */
    fun load(): StorageManager {
        val storage = StorageManager()
        // The !! throws NullPointerException if there is no current catalog, which aborts the
        // whole load before any query.
        val catalog: Catalog = DataLayer.catalogData.findCurrent(false)!!
        val catalogId = catalog.id

        val database = FurnitureData.getDataLayer(source)
            .cacheDatabase()
            .furnitureCache.database
        // The left joins keep furniture that has no category, but a furniture linked to several
        // categories yields one row per link. It can therefore appear more than once in the list,
        // with different catalog ids.
        val furnitureQuery = SqlUtils.queryBuilder(200).apply {
            selectColumns("furnitures", true,
                    "_id", "name",
                    "internal_reference")
            selectColumns("catalogs", true, "_id")

            fromTables("furnitures")
            appendJoin(SelectQuery("category_links", "furniture_id", "furnitures", "_id"), " LEFT OUTER JOIN ")
            appendJoin(SelectQuery("categories", "_id", "category_links", "category_id"), " LEFT OUTER JOIN ")
            appendJoin(SelectQuery("catalogs", "_id", "categories", "catalog_id"), " LEFT OUTER JOIN ")
            whereEqualLong(null, "furnitures", "structure_id")
        }
        // Four column types, in the same order as the selected columns: furniture id, name,
        // internal reference, catalog id.
        var statement = database.query(furnitureQuery.toString(), ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.LONG)
        statement.use { resultSet ->
            while (resultSet.moveToNext()) {
                var columnIndex = 0
                val itemId = resultSet.getLong(columnIndex++)
                val name = resultSet.getString(columnIndex++)
                val reference = resultSet.getString(columnIndex++)
                // The last column is read without advancing columnIndex because nothing follows
                // it.
                var catalogItemId = resultSet.getLong(columnIndex)
                // Entries without a catalog fall back to the current catalog
                if (catalogItemId == 0L) {
                    catalogItemId = catalogId
                }
                storage.withoutStructure.add(FurnitureEntry(name, reference, itemId, catalogItemId))
            }
        }

        // This is the same furniture cache database as the first query, fetched again through the
        // data layer.
        val roomDatabase = FurnitureData.getDataLayer(source)
            .cacheDatabase()
            .furnitureCache.database
        // Selects the same four columns and uses the same category and catalog left joins as the
        // first query, so the same fallback and duplicate rules apply.
        val roomQuery = SqlUtils.queryBuilder(200).apply {
            selectColumns("furnitures", true,
                    "_id", "name",
                    "internal_reference")
            selectColumns("catalogs", true, "_id")
            fromTables("furnitures")

            appendJoin(SelectQuery("category_links", "furniture_id", "furnitures", "_id"), " LEFT OUTER JOIN ")
            appendJoin(SelectQuery("categories", "_id", "category_links", "category_id"), " LEFT OUTER JOIN ")
            appendJoin(SelectQuery("catalogs", "_id", "categories", "catalog_id"), " LEFT OUTER JOIN ")

            // The inner join drops furniture with no matching structure, and the is_room condition
            // on it keeps only structures whose flag equals 0.
            val innerJoinCondition = SelectQuery("structures", "_id", "furnitures", "structure_id")
            innerJoinCondition.whereEqualTo(0L, "structures", "is_room")
            innerJoin(innerJoinCondition)

            // The subselect uses a null furnitures.theme_id condition and looks for a default
            // theme with the same dressing_id as the furniture row.
            val subSelect1 = SqlUtils.queryBuilder(200).apply {
                selectColumns("themes", true, "_id")
                fromTables("themes")
                whereEqualLong(null, "furnitures", "theme_id")
                whereEqual("themes", "dressing_id", "furnitures", "dressing_id")
                whereBoolean("themes", "is_default", true)
            }
            // A furniture is excluded when that default-theme subselect finds a row.
            whereNotExists(subSelect1)

            val subSelect2 = SqlUtils.queryBuilder(200).apply {
                selectColumns("themes", true, "_id")
                fromTables("themes")
                whereEqual("themes", "_id", "furnitures", "theme_id")
            }
            // A furniture is also excluded when its theme_id matches an existing theme, so only
            // rows for which both subselects find nothing remain.
            whereNotExists(subSelect2)
        }
        statement = roomDatabase.query(roomQuery.toString(), ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.LONG)
        statement.use { resultSet ->
            while (resultSet.moveToNext()) {
                var columnIndex = 0
                val roomId = resultSet.getLong(columnIndex++)
                val name = resultSet.getString(columnIndex++)
                val reference = resultSet.getString(columnIndex++)
                var roomCatalogId = resultSet.getLong(columnIndex)
                if (roomCatalogId == 0L) {
                    roomCatalogId = catalogId
                }
                storage.withoutDefaultTheme.add(FurnitureEntry(name, reference, roomId, roomCatalogId))
            }
        }

        val themeDatabase = (FurnitureData.getDataLayer(source)
            .cacheDatabase()
            .getCache(CacheTable.THEMES) as ThemeCache).database
        // Selects id, name and dressing_id of every theme with no row in theme_links that points
        // back to it.
        val themeQuery = SqlUtils.queryBuilder(350).apply {
            selectColumns("themes", true,
                    "_id", "name",
                    "dressing_id")
            fromTables("themes")
            val subSelect = SqlUtils.queryBuilder(100).apply {
                selectColumns("theme_links", false, "_id")
                fromTables("theme_links")
                whereEqual("theme_links", "theme_id", "themes", "_id")
            }
            whereNotExists(subSelect)
        }
        statement = themeDatabase.query(themeQuery.toString(), ColumnType.LONG, ColumnType.STRING, ColumnType.LONG)
        statement.use { resultSet ->
            while (resultSet.moveToNext()) {
                var columnIndex = 0
                val themeId = resultSet.getLong(columnIndex++)
                val name = resultSet.getString(columnIndex++)
                val dressingId = resultSet.getLong(columnIndex)
                // Themes are not joined to catalogs here, so every entry carries the current
                // catalog id.
                storage.themesWithoutColors.add(SceneParts(themeId, dressingId, catalogId, name))
            }
        }
        return storage
    }
}
