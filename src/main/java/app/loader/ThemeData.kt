/*
 * Loads dressing themes from the theme cache and turns cursor rows into Theme objects. Each loader
 * builds a theme query for the configuration's dressing and reads rows through readTheme.
 * attachLinks then adds documents, theme links, mock shades and, when display prices are computed,
 * a summed display price. Single-theme lookups attach links at once, while loadDressingThemes
 * attaches them per batch of its cursor collector.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.ThemeLinksTable
import app.cache.ThemesCache
import app.configurator3.CursorCollector
import app.configurator3.OsmoseConfigurationCreator
import app.db2.DataAccess
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.http.LruCache
import cached.DressingThemeLinkData as ZoneMapper
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig
import reactive.Emitter
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.Theme
import com.talrerel.osmose.core.model.objects.server.ThemeLink
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import db.queries.ResultMode
import db.queries.ShadeMode
import java.math.BigDecimal

class ThemeData
/**
 * Data manager.
 *
 * @param instance Current database.
 */(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * Cache of recently loaded entries.
     */
    val loadingCache = LruCache<Long, ShadeConfig>(50)

    /**
     * Release stored data.
     */
    override fun onRelease() {
        // Empties the shade config cache when the holder is released.
        loadingCache.clear()
    }

    // Returns the first theme of the configuration's dressing with links attached. It returns null
    // when the furniture has no dressing or the query returns no row. When the default theme id is
    // null, the flag argument passed to the query is true.
    fun loadDressingTheme(configuration: Configuration): Theme? {
        val themeId = configuration.furniture().defaultThemeId()
        val dressingId = configuration.furniture().dressingId()
        if (dressingId != null) {
            val cache = themeCache
            cache.buildThemeQuery(
                themeId, null, dressingId, ShadeSearch.ShadeSearchOutput.empty(), themeId == null, ResultMode.CLASSIC,
                configuration.requireCatalog().sorting().dressingThemes
            ).use { cursor -> return if (cursor.moveToNext()) {
                readTheme(cursor, configuration, true, Theme.ThemeTempData())
            } else null }
        } else return null
    }

    // Copies columns 0 to 7 of the current row, in this order (id, name, reference, price, default
    // flag, container id, position, config choice), so the query must return them in that order.
    // Every field of the temp object is overwritten, which lets a caller reuse one instance across
    // rows.
    fun readTheme(
        cursor: RowCursor, configuration: Configuration,
        fetchLinks: Boolean, theme: Theme.ThemeTempData
    ): Theme {
        theme.id = cursor.getLong(0)
        theme.name = cursor.getStringOrEmpty(1)
        theme.reference = cursor.getStringOrEmpty(2)
        theme.price = cursor.getNonZeroDecimal(3)
        theme.isDefault = cursor.getBoolean(4)
        theme.containerId = cursor.getLong(5)
        theme.position = cursor.getInt(6)
        theme.configChoice = cursor.getStringOrNull(7)

        val newTheme = Theme(theme)
        newTheme.linkTo(configuration)
        if (fetchLinks) {
            this.attachLinks(configuration, listOf(newTheme))
        }
        return newTheme
    }

    // Enriches the themes in place with a single link query for all their ids. The steps run in
    // order: documents, links, mock shades, then the optional display prices.
    fun attachLinks(configuration: Configuration, themes: Collection<Theme>) {
        DataAccess.getDocumentData().attachDocuments(themes)
        val linkMapper = instance.getData(TableName.DRESSING_THEME_LINKS) as ZoneMapper
        // Insertion-ordered map from id to theme; if two themes share an id, the later one
        // receives every link for that id.
        val themesMap = LinkedHashMap<Long, Theme>()
        for (theme in themes) themesMap[theme.id()] = theme
        val cache = linkMapper.instance.storage!!.getCache(ApiEndpointType.THEME_LINKS) as ThemeLinksTable
        cache.query(themesMap.keys, ShadeMode.CLASSIC).use { cursor ->
            while (cursor.moveToNext()) {
                val link = ThemeLink(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.getLong(2),
                    cursor.getLong(3),
                    cursor.getStringOrEmpty(4),
                    BasePart.categoriesAsList(cursor.getStringOrEmpty(5)),
                    cursor.getStringOrNull(6)
                )
                // Every link row must belong to one of the requested ids, otherwise the !! throws
                // a NullPointerException.
                themesMap[link.themeId()]!!.addLink(link)
            }
        }

        // Insert mock shade if the theme has no image but has shades
        val shadesToInsert = ArrayList<Theme.MockShade>()
        for (theme in themes) {
            // This runs after the link query because links() is still empty before links are
            // added.
            if (theme.photo() == null && theme.links().isNotEmpty()) {
                shadesToInsert.add(Theme.MockShade.of(theme))
            }
        }

        DataAccess.getDocumentData().attachDocuments(shadesToInsert)

        if (ModelConfiguration.isThemeDisplayPriceComputed) {
            val configurations = ArrayList<Shade>()
            val linkedShades = LinkedHashMap<Theme, ArrayList<Shade>>()

            for (theme in themes) {
                // Display prices are generated only for themes whose raw price is null; other
                // themes keep their own price.
                if (theme.rawPrice(true) == null) {
                    // We generate each shade of the theme.
                    val configurationCopy = configuration.copy()
                    configurationCopy.themeInstance().reset(true)
                    configurationCopy.themeInstance().loadFrom(theme)

                    val generatedThemeParts =
                        PartsUtils.allShadesFromTheme(configurationCopy, OsmoseConfigurationCreator.themeSource().value).map { part ->
                            configurationCopy.storeDisplayedPart(part, true)
                            return@map part as Shade
                        }
                    configurations.addAll(generatedThemeParts)
                    linkedShades[theme] = ArrayList(generatedThemeParts)
                }
            }

            val priceConfigurationMapper = instance.getData(TableName.PRICE_CONFIGURATIONS) as PriceConfigurationLoader
            // Price configurations for the shades of all themes are linked in one call. The sums
            // below rely on each shade's configuration() being non-null after this call.
            priceConfigurationMapper.linkPriceConfigurations(configurations, true)

            linkedShades.forEach { (theme, shades) ->
                var price = BigDecimal.ZERO

                for (shade in shades) {
                    val shadeConfig = shade.configuration()!!
                    price = price.add(shadeConfig.prices().parts().price(shade))
                }

                // Only a nonzero total is stored: shades priced 10 and 5.50 give 15.50, while a
                // zero total leaves displayPrice unchanged. compareTo treats 0.00 as zero.
                if (price.compareTo(BigDecimal.ZERO) != 0) {
                    theme.displayPrice = price
                }
            }
        }
    }

    // With an emitter, themes go to the emitter and the returned list stays empty; without one,
    // the collected list is returned. With no dressing, the emitter completes at once and an empty
    // list is returned.
    fun loadDressingThemes(configuration: Configuration, shadesQuery: ShadeSearch.ShadeSearchOutput, emitter: Emitter<Theme>?): ArrayList<Theme> {
        var themes = ArrayList<Theme>()
        if (configuration.furniture().dressingId() == null) emitter?.let { if (!emitter.isDisposed) emitter.onComplete() }
        else {
            val dressingId = configuration.furniture().dressingId()
            val cache = themeCache
            cache.buildThemeQuery(
                null, null, dressingId!!, shadesQuery, false, ResultMode.CLASSIC, configuration.requireCatalog().sorting().dressingThemes
            ).use { cursor ->
                try {
                    // One temp object serves every row, because readTheme rewrites all of its
                    // fields each time.
                    val theme = Theme.ThemeTempData()
                    val collector = CursorCollector.create<Theme>(50)
                    collector.cursor = cursor
                    // Links are attached per batch rather than per row, so the mapper passes
                    // fetchLinks false.
                    collector.batchListener = { batch -> this.attachLinks(configuration, batch) }
                    collector.mapper = { cursorArg -> readTheme(cursorArg, configuration, false, theme) }
                    if (emitter != null) {
                        collector.emitter = emitter
                        collector.collectAll()
                    }
                    else themes = collector.collectAll()
                    emitter?.let { if (!emitter.isDisposed) emitter.onComplete() }
                }
                catch (e: Exception) {
                    // Without an emitter, the method returns the list as it was before collectAll,
                    // which is empty.
                    emitter?.onError(e)
                }
            }
        }
        return themes
    }

    // The cache is looked up again on every access, and the !! throws if the data layer has no
    // storage.
    val themeCache: ThemesCache
        /**
         * Get the local theme cache.
         *
         * @return Theme cache.
         */
        get() = instance.storage!!.getCache(ApiEndpointType.THEMES) as ThemesCache

    fun findTheme(target: Configuration, id: Long? = null, configChoice: String? = null): Theme? {
        // Calling with neither id nor configChoice throws IllegalArgumentException.
        require(!(id == null && configChoice == null)) { "Specify at least an id or a config choice to get a theme" }

        val dressingId = target.furniture().dressingId() ?: return null
        val cache = themeCache
        cache.buildThemeQuery(
            id,
            configChoice,
            dressingId,
            ShadeSearch.ShadeSearchOutput.empty(),
            false,
            ResultMode.CLASSIC,
            target.requireCatalog().sorting().dressingThemes
        ).use { cursor -> return when (cursor.moveToNext()) {
                true -> readTheme(cursor, target, true, Theme.ThemeTempData())
                else -> null }
        }
    }
}
