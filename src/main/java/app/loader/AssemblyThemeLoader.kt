/*
 * Resolves the assembly theme for a runtime configuration's furniture and builds it from the cache
 * databases. findAssemblyTheme queries the assembly-theme cache and passes only the first row to
 * readAssemblyTheme. readAssemblyTheme fills the temp data from that row in a fixed column order,
 * registers the theme in the shared DataLayer.objectCache, and attaches accessory links read by a
 * second join query. When the model computes theme display prices and the theme has no raw price,
 * it sums the part prices on a copy of the configuration. loadingCache is emptied in onRelease.
 */
package app.loader

import app.api3.ApiEndpointType as CacheTable
import app.configurator3.OsmoseConfigurationCreator as ConfiguratorModel
import app.database3.CursorResultSet
import app.db.ColumnType
import app.db.SelectQuery
import app.db.SqlUtils
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.TableName
import app.http.LruCache
import app.loader.ConfigurationBinding as AssemblyThemeLinkData
import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig
import app.cache.AssemblyThemeCache
import app.cache.AssemblyThemeLinksTable as AssemblyThemeLinkCache
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.AssemblyTheme
import com.talrerel.osmose.core.model.objects.server.AssemblyThemeLink
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import java.math.BigDecimal

class AssemblyThemeLoader(
    instance: DataLayer
) : InstanceHolder(instance) {
    /**
     * Bounded to 50 entries; this class itself only clears it, in onRelease.
     */
    val loadingCache = LruCache<Long, AccessoryConfig>(50)

    /**
     * Resolved on every access, so it follows the current cacheDatabase of the source; the cast
     * throws ClassCastException if the ASSEMBLY_THEMES cache has another type.
     */
    internal val assemblyThemeCache
        get() = instance.source.cacheDatabase
            .getCache(CacheTable.ASSEMBLY_THEMES) as AssemblyThemeCache

    override fun onRelease() {
        loadingCache.clear()
    }

    /**
     * Looks for available assembly themes for [configuration] furniture.
     *
     * @param configuration A runtime configuration.
     * @return The available assembly theme for [configuration] furniture.
     */
    fun findAssemblyTheme(configuration: Configuration): AssemblyTheme? {
        // Furniture without an assembly id yields null before any query runs.
        val assemblyId = configuration.furniture().assemblyId() ?: return null
        var assemblyTheme: AssemblyTheme? = null
        val assemblyThemeId = assemblyId.toLong()

        // For a non-configurable accessory config no query is made and the result stays null.
        if (configuration.furniture().accessoryConfig().isConfigurable) {
            assemblyThemeCache.queryAssemblyThemes(
                            null,
                            assemblyThemeId,
                            true,
                            configuration.requireCatalog().sorting().assemblyThemes
                    )
                    .use { resultSet ->
                        if (resultSet.moveToNext()) {
                            // Only the first row of the sorted result is used; later rows are
                            // ignored. A fresh temp data object is passed because
                            // readAssemblyTheme fills it in place.
                            assemblyTheme = readAssemblyTheme(
                                    resultSet,
                                    configuration,
                                    AssemblyTheme.AssemblyThemeTempData()
                            )
                        }
                    }
        }
        return assemblyTheme
    }

    internal fun readAssemblyTheme(
            resultSet: CursorResultSet,
            configuration: Configuration,
            data: AssemblyTheme.AssemblyThemeTempData,
    ): AssemblyTheme {
        // Each read advances columnIndex, so the caller's query must return id, name, price,
        // default flag, container id and position as its first six columns; adding a column
        // earlier shifts every later read.
        var columnIndex = 0

        data.id = resultSet.getLong(columnIndex++)
        data.name = resultSet.getString(columnIndex++)
        data.price = resultSet.readDecimal(columnIndex++)
        data.isDefault = resultSet.getBoolean(columnIndex++)
        data.containerId = resultSet.getLong(columnIndex++)
        data.position = resultSet.getInt(columnIndex++)

        val assemblyTheme = AssemblyTheme(data)
        // Registered before addLinks, so the cached object is the same instance that receives the
        // links below.
        DataLayer.objectCache.addToCache(assemblyTheme)

        // Used only to reach its instance's cache database for the link query.
        val linkData = instance.getData(TableName.ASSEMBLY_THEME_LINKS) as AssemblyThemeLinkData
        val themeId = assemblyTheme.id()
        val links = ArrayList<AssemblyThemeLink>()
        val linkCache = linkData.instance.source.cacheDatabase
                .getCache(CacheTable.ASSEMBLY_THEME_LINKS) as AssemblyThemeLinkCache
        // Joins each link to its accessory row and keeps only links of this theme; because the
        // join is inner, a link whose accessory row is missing is dropped.
        val linkQuery = SqlUtils.queryBuilder(300).apply {
            selectColumns("assembly_theme_links", true)
            selectColumns("accessories", false, "incremental_anchor_id", "reference", "family")
            fromTables("assembly_theme_links")
            innerJoin(SelectQuery("accessories", "_id", "assembly_theme_links", "accessory_id"))
            whereEqualLong(themeId, "assembly_theme_links", "theme_id")
        }
        val database = linkCache.database
        // The loop reads the declared types by position; index 6 is read with getOptionalString,
        // so that column may be null.
        database.query(
                linkQuery.toString(),
                ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.LONG,
                ColumnType.BOOLEAN, ColumnType.STRING, ColumnType.STRING
        ).use { cursor ->
            while (cursor.moveToNext()) {
                links.add(
                        AssemblyThemeLink(
                                cursor.getLong(0),
                                cursor.getLong(1),
                                cursor.getLong(2),
                                cursor.getLong(3),
                                cursor.getBoolean(4),
                                cursor.getString(5),
                                cursor.getOptionalString(6)
                        )
                )
            }
        }
        assemblyTheme.addLinks(links)

        // Both conditions must hold; a theme that already has a raw price keeps it and no parts
        // are priced.
        if (ModelConfiguration.isThemeDisplayPriceComputed && assemblyTheme.rawPrice(true) == null) {
            // The theme is loaded into the copy after a reset, and part prices are summed from the
            // copy's price model.
            configuration.copy().apply {
                assemblyThemeInstance().reset(true)
                assemblyThemeInstance().loadFrom(assemblyTheme)
                var price = BigDecimal.ZERO
                for (part in PartsUtils.allAccessoriesFromTheme(this, ConfiguratorModel.primary())) {
                    price = price.add(prices().parts().price(part))
                }
                // compareTo ignores scale, so a sum of 0.00 also counts as zero and leaves the
                // display price unset; for example, two parts priced 12.50 and 7.50 set it to
                // 20.00.
                if (price.compareTo(BigDecimal.ZERO) != 0) {
                    assemblyTheme.setDisplayPrice(price)
                }
            }
        }
        return assemblyTheme
    }
}
