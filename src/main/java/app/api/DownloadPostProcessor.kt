/*
 * Runs the cleanup and rebuild work that follows a download, while a sync coroutine runs alongside
 * it. When cached JSON is on and automatic tests are off, it prunes cache tables in dependency
 * order. Each pass selects rows that a LEFT OUTER JOIN leaves without a partner and hands those
 * ids to CachePruner. For photo and video documents it then picks the version that matches the
 * catalog's language choice and the device orientation, and deletes the local file of any document
 * whose URL changed. Finally it rebuilds the search indexes, collects duplicate documents in debug
 * mode, optimizes the database, waits for the sync and marks the post process finished.
 */
package app.api

import app.api3.CacheStateDao
import app.cache.AssemblyThemeCache
import app.cache.ConfigChoiceSearch
import app.cache.FurnitureSearchInsertTask
import app.cache.AssemblyThemeLinksTable as AssemblyThemeLinkCache
import app.files.Cache
import app.cache.CollectionTable as CollectionCache
import app.cache.DocumentQueries as DocumentCache
import app.cache.DuplicateFileTypesTask
import app.cache.DuplicatePhotosTask
import app.cache.StructureTable as StructureCache
import app.cache.ThemeLinksTable as ThemeLinkCache
import app.cache.ZoneCache
import app.cache.ZoneLinkTable as ZoneLinkCache
import app.loader.DocumentData
import cached.DocumentVersions
import app.loader.DuplicatedDocumentInfo
import app.loader.ProfileMapper as ItemsVersionData
import app.loader.PhotoVersionCacheProvider
import app.loader.VideoVersionCacheProvider
import app.api3.ApiEndpointType as CacheType
import cachedb.DatabaseMaintenance
import cleanup.CachePruner
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.documents.InternalType
import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice
import com.talrerel.osmose.core.model.objects.server.Document
import app.db2.DataLayer
import app.db2.TableName as DataType
import app.db2.RowCursor
import app.db2.Storage as DatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.catalog3.AccessoryTable as AccessoryCache
import app.catalog3.ShadeTable as ShadeCache
import app.db.ColumnType
import app.db.SelectQuery as Join
import app.db.SqlUtils
import app.db.ComparisonOperator as Operator
import app.db.ValueCollector as RowValues
import app.db.QueryBuilder as SelectQuery
import app.database3.DatabaseHelper as SqlDatabase
import util.Batches
import app.android.util.Pair2 as Tuple
import versions.ItemVersion

/** Appends the join with the given join type (" LEFT OUTER JOIN " ...). */
private fun SelectQuery.join(condition: Join, joinType: String) = appendJoin(condition, joinType)

/**
 * This is an extension on CoroutineScope so that async can start the sync in the caller's scope,
 * and any failure of that sync comes back at the await near the end.
 */
suspend fun CoroutineScope.postProcessDownloads(): Int {
    val isScreenshotGenerator = ModelConfiguration.isScreenshotGenerator
    // The sync starts before any pruning, so it overlaps all the database work below. It is
    // awaited only after the final optimize, so it never holds up the pruning or the index
    // rebuilds.
    val backgroundWork = async {
        syncCoroutine()
    }
    // This throws if the data layer has not been created yet; every cache handle below comes from
    // its storage.
    val dataLayer = DataLayer.instance!!
    val cachedJsonEnabled = Model.controller().isCachedJsonEnabled()
    // Pruning runs only with cached JSON enabled and automatic tests off. The version selection
    // and index rebuilds after this block run in either case.
    if (!ModelConfiguration.areAutomaticTestsEnabled && cachedJsonEnabled) {
        // Removes cached rows that are no longer referenced by any other cached row
        val furnitureCache = dataLayer.storage.getFurnitureCache()
        // Screenshot generation keeps every furniture row. Otherwise a furniture is dropped only
        // when it has no collection id, no category link and no photo point of information, all
        // three at once.
        if (!isScreenshotGenerator) {
            val furnituresQuery = SelectQuery.create(200)
            furnituresQuery.select("furnitures", true, "_id")
            furnituresQuery.from("furnitures")
            furnituresQuery.join(Join("category_links", "furniture_id", "furnitures", "_id"), " LEFT OUTER JOIN ")
            furnituresQuery.join(Join("photo_points_of_information", "furniture_id", "furnitures", "_id"), " LEFT OUTER JOIN ")
            furnituresQuery.whereEquals(null, "furnitures", "collection_id")
            furnituresQuery.whereEquals(null, "category_links", "_id")
            furnituresQuery.whereEquals(null, "photo_points_of_information", "_id")
            CachePruner.deleteOrphans(furnitureCache.database(), "furnitures", furnituresQuery)
        }
        // Furnitures are pruned first so that the passes below, which look for parent rows without
        // any furniture, see the reduced set. Moving this later would leave behind collections,
        // structures and themes whose only furniture was just removed.
        val collectionCache = dataLayer.storage
            .getCache(CacheType.COLLECTIONS) as CollectionCache
        val collectionsQuery = SelectQuery.create(200)
        collectionsQuery.select("collections", true, "_id")
        collectionsQuery.from("collections")
        collectionsQuery.join(Join("furnitures", "collection_id", "collections", "_id"), " LEFT OUTER JOIN ")
        collectionsQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(collectionCache.database(), "collections", collectionsQuery)
        val structureCache = dataLayer.storage
            .getCache(CacheType.STRUCTURES) as StructureCache
        val structuresQuery = SelectQuery.create(200)
        structuresQuery.select("structures", true, "_id")
        structuresQuery.from("structures")
        structuresQuery.join(Join("furnitures", "structure_id", "structures", "_id"), " LEFT OUTER JOIN ")
        structuresQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(structureCache.database(), "structures", structuresQuery)
        val assemblyThemeCache = dataLayer.storage
            .getCache(CacheType.ASSEMBLY_THEMES) as AssemblyThemeCache
        val assemblyThemesQuery = SelectQuery.create(200)
        assemblyThemesQuery.select("assembly_themes", true, "_id")
        assemblyThemesQuery.from("assembly_themes")
        // Assembly themes match furnitures on assembly_id rather than on their own _id, so one
        // furniture keeps every theme that shares its assembly id.
        assemblyThemesQuery.join(Join("furnitures", "assembly_id", "assembly_themes", "assembly_id"), " LEFT OUTER JOIN ")
        assemblyThemesQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(assemblyThemeCache.database(), "assembly_themes", assemblyThemesQuery)
        val assemblyThemeLinkCache = dataLayer
            .storage.getCache(CacheType.ASSEMBLY_THEME_LINKS) as AssemblyThemeLinkCache
        // This runs after the assembly themes pass, so links that point at themes removed there
        // are caught in the same run; the theme links pass below follows the themes pass for the
        // same reason.
        val assemblyThemeLinksQuery = SelectQuery.create(200)
        assemblyThemeLinksQuery.select("assembly_theme_links", true, "_id")
        assemblyThemeLinksQuery.from("assembly_theme_links")
        assemblyThemeLinksQuery.join(Join("assembly_themes", "_id", "assembly_theme_links", "theme_id"), " LEFT OUTER JOIN ")
        assemblyThemeLinksQuery.whereEquals(null, "assembly_themes", "_id")
        CachePruner.deleteOrphans(assemblyThemeLinkCache.database(), "assembly_theme_links", assemblyThemeLinksQuery)
        val themeCache = dataLayer.storage.getCache(CacheType.THEMES)
        val themesQuery = SelectQuery.create(200)
        themesQuery.select("themes", true, "_id")
        themesQuery.from("themes")
        // Themes are kept by a dressing_id shared with some furniture, the same key the shade
        // passes use further down.
        themesQuery.join(Join("furnitures", "dressing_id", "themes", "dressing_id"), " LEFT OUTER JOIN ")
        themesQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(themeCache.database(), "themes", themesQuery)
        val themeLinkCache = dataLayer
            .storage.getCache(CacheType.THEME_LINKS) as ThemeLinkCache
        val themeLinksQuery = SelectQuery.create(200)
        themeLinksQuery.select("theme_links", true, "_id")
        themeLinksQuery.from("theme_links")
        themeLinksQuery.join(Join("themes", "_id", "theme_links", "theme_id"), " LEFT OUTER JOIN ")
        themeLinksQuery.whereEquals(null, "themes", "_id")
        CachePruner.deleteOrphans(themeLinkCache.database(), "theme_links", themeLinksQuery)
        val accessoryCache = dataLayer.storage
            .getCache(CacheType.ACCESSORIES) as AccessoryCache
        // The accessory chain runs links, configurations, accessories, then links again. The first
        // pass drops links whose assembly has no furniture. Accessories then go when no link is
        // left, and the last pass drops links whose accessory no longer exists.
        val assemblyLinksByFurnitureQuery = SelectQuery.create(200)
        assemblyLinksByFurnitureQuery.select("assembly_link", true, "_id")
        assemblyLinksByFurnitureQuery.from("assembly_link")
        assemblyLinksByFurnitureQuery.join(Join("furnitures", "assembly_id", "assembly_link", "assembly_id"), " LEFT OUTER JOIN ")
        assemblyLinksByFurnitureQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(accessoryCache.database(), "assembly_link", assemblyLinksByFurnitureQuery)
        val assemblyConfigurationsQuery = SelectQuery.create(200)
        assemblyConfigurationsQuery.select("assembly_configuration", true, "_id")
        assemblyConfigurationsQuery.from("assembly_configuration")
        assemblyConfigurationsQuery.join(Join("furnitures", "assembly_id", "assembly_configuration", "assembly_id"), " LEFT OUTER JOIN ")
        assemblyConfigurationsQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(accessoryCache.database(), "assembly_configuration", assemblyConfigurationsQuery)
        val accessoriesQuery = SelectQuery.create(200)
        accessoriesQuery.select("accessories", true, "_id")
        accessoriesQuery.from("accessories")
        accessoriesQuery.join(Join("assembly_link", "accessory_id", "accessories", "_id"), " LEFT OUTER JOIN ")
        accessoriesQuery.whereEquals(null, "assembly_link", "_id")
        CachePruner.deleteOrphans(accessoryCache.database(), "accessories", accessoriesQuery)
        // This pass reads the same table as the first assembly_link pass but joins the other way:
        // a link survives only while its accessories row exists.
        val assemblyLinksByAccessoryQuery = SelectQuery.create(200)
        assemblyLinksByAccessoryQuery.select("assembly_link", true, "_id")
        assemblyLinksByAccessoryQuery.from("assembly_link")
        assemblyLinksByAccessoryQuery.join(Join("accessories", "_id", "assembly_link", "accessory_id"), " LEFT OUTER JOIN ")
        assemblyLinksByAccessoryQuery.whereEquals(null, "accessories", "_id")
        CachePruner.deleteOrphans(accessoryCache.database(), "assembly_link", assemblyLinksByAccessoryQuery)
        val shadeCache = dataLayer.storage
            .getCache(CacheType.SHADES) as ShadeCache
        // Shade pruning follows the accessory chain. Links and configurations keyed by dressing_id
        // go first, then any shade with no remaining dressing_shade_link.
        val dressingShadeLinksQuery = SelectQuery.create(200)
        dressingShadeLinksQuery.select("dressing_shade_link", true, "_id")
        dressingShadeLinksQuery.from("dressing_shade_link")
        dressingShadeLinksQuery.join(Join("furnitures", "dressing_id", "dressing_shade_link", "dressing_id"), " LEFT OUTER JOIN ")
        dressingShadeLinksQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(shadeCache.database(), "dressing_shade_link", dressingShadeLinksQuery)
        val dressingConfigurationsQuery = SelectQuery.create(200)
        dressingConfigurationsQuery.select("dressing_configuration", true, "_id")
        dressingConfigurationsQuery.from("dressing_configuration")
        dressingConfigurationsQuery.join(Join("furnitures", "dressing_id", "dressing_configuration", "dressing_id"), " LEFT OUTER JOIN ")
        dressingConfigurationsQuery.whereEquals(null, "furnitures", "_id")
        CachePruner.deleteOrphans(shadeCache.database(), "dressing_configuration", dressingConfigurationsQuery)
        val shadesQuery = SelectQuery.create(200)
        shadesQuery.select("shades", true, "_id")
        shadesQuery.from("shades")
        shadesQuery.join(Join("dressing_shade_link", "shade_id", "shades", "_id"), " LEFT OUTER JOIN ")
        shadesQuery.whereEquals(null, "dressing_shade_link", "_id")
        CachePruner.deleteOrphans(shadeCache.database(), "shades", shadesQuery)
        // Documents are checked against seven queries, each pairing a cache table with a type
        // string. This comes after every one of those tables has been pruned above.
        val documentsDatabase = dataLayer.storage.getDocumentCache().database()
        CachePruner.deleteOrphans(
            documentsDatabase,
            "documents",
            DocumentCache.createDocumentQuery("accessories", "accessory"),
            DocumentCache.createDocumentQuery("assembly_themes", "accessorization::theme"),
            DocumentCache.createDocumentQuery("categories", "category"),
            DocumentCache.createDocumentQuery("furnitures", "furniture"),
            DocumentCache.createDocumentQuery("shades", "shade"),
            DocumentCache.createDocumentQuery("structures", "structure"),
            DocumentCache.createDocumentQuery("themes", "theme")
        )
        val zoneLinkCache = dataLayer.storage
            .getCache(CacheType.ZONE_LINKS) as ZoneLinkCache
        val zoneLinksQuery = SelectQuery.create(200)
        zoneLinksQuery.select("zone_link", true, "_id")
        zoneLinksQuery.from("zone_link")
        // Zone links join documents on document_id with an extra join condition that the
        // document's internal_type equals the TALREREL value. A link whose document is missing, or
        // has another internal type, gets a null internal_id and is pruned.
        val documentsJoin = Join("documents", "internal_id", "zone_link", "document_id")
        val internalType = InternalType.TALREREL.value()
        val operator = Operator.EQUAL
        // The type value is quoted as an SQL literal here because the condition pair carries it as
        // raw text next to the column name.
        val escapedType = SelectQuery.quote(internalType)
        val conditionValue = if (operator == Operator.LIKE) SqlUtils.likeValue(escapedType) else escapedType
        documentsJoin.conditions.add(
            Tuple(
                operator,
                Tuple(SelectQuery.appendColumnName(StringBuilder(16), "documents", "internal_type").toString(), conditionValue)
            )
        )
        zoneLinksQuery.join(documentsJoin, " LEFT OUTER JOIN ")
        zoneLinksQuery.whereEquals(null, "documents", "internal_id")
        CachePruner.deleteOrphans(zoneLinkCache.database(), "zone_link", zoneLinksQuery)
        // Zones go last, so zones whose only links were removed just above are dropped in this
        // same run.
        val zoneCache = dataLayer.storage
            .getCache(CacheType.ZONES) as ZoneCache
        val zonesQuery = SelectQuery.create(200)
        zonesQuery.select("zones", true, "_id")
        zonesQuery.from("zones")
        zonesQuery.join(Join("zone_link", "zone_id", "zones", "_id"), " LEFT OUTER JOIN ")
        zonesQuery.whereEquals(null, "zone_link", "_id")
        CachePruner.deleteOrphans(zoneCache.database(), "zones", zonesQuery)
    }
    val itemsVersionData = dataLayer.getData(DataType.ITEM_VERSIONS) as ItemsVersionData
    // Each provider is invoked to get a version source. Both read the same item version data, and
    // the loop handles them one after another with fresh maps each time.
    val versionSources = listOf(
        PhotoVersionCacheProvider(itemsVersionData),
        VideoVersionCacheProvider(itemsVersionData)
    ).map { it.invoke() }
    for (source in versionSources) {
        val versionsByDocument = LinkedHashMap<Long, DocumentVersions>()
        val documentsById = LinkedHashMap<Long, Document>()
        // Cursor columns 0 to 5 hold catalog id, language id, URL, orientation, format and update
        // time, and the document is read from column 6 on. Rows are grouped by document id. A null
        // language id becomes a null key, so versions without a language form their own group.
        source.buildQuery().use { cursor ->
            while (cursor.moveToNext()) {
                val catalogId = cursor.getLong(0)
                val languageId = cursor.getLongOrNull(1)
                val url = cursor.getStringOrNull(2)
                val orientation = cursor.getStringOrNull(3)
                val format = cursor.getStringOrNull(4)
                val updatedAt = cursor.getLong(5)
                val document = itemsVersionData.instance.getDocumentData().readDocument(cursor, 6)
                val documentId = document.dbId()
                // The catalog id of the first row for a document is the one kept; later rows for
                // that document only add versions.
                val versions = versionsByDocument.getOrPut(documentId) { DocumentVersions(catalogId) }
                val language = languageId?.toString()
                val version = ItemVersion(language, url, orientation, format, updatedAt)
                versions.byLanguage.getOrPut(language) { ArrayList() }.add(version)
                // Later rows overwrite the entry for the same id; this map is used only for the
                // document's URL and local file.
                documentsById[documentId] = document
            }
        }
        val updates = LinkedHashMap<Long, ItemVersion>()
        // For example, on a smartphone the "portrait" list of the selected language is used when
        // present. Otherwise the list under a null orientation is used, and if neither exists
        // nothing is selected.
        val screenOrientation = if (ModelConfiguration.isASmartphone) "portrait" else "landscape"
        val translationChoices = LinkedHashMap<Long?, TranslationChoice>()
        for ((documentId, versions) in versionsByDocument) {
            // Choices are cached per catalog id, so documents of the same catalog cost a single
            // lookup. A catalog id that findById cannot resolve throws here.
            val choice = translationChoices.getOrPut(versions.catalogId) {
                itemsVersionData.instance.getCatalogData().findById(versions.catalogId)!!.translationChoice
            }
            // The preferred language comes first and the fallback second, each only when this
            // document has versions in that language; otherwise the null-language group is
            // selected.
            if (choice.hasPreferredLanguage() && versions.byLanguage.containsKey(choice.preferredLanguage())) {
                versions.selectLanguage(choice.preferredLanguage())
            } else if (choice.hasFallbackLanguage() && versions.byLanguage.containsKey(choice.fallbackLanguage())) {
                versions.selectLanguage(choice.fallbackLanguage())
            } else {
                versions.selectLanguage(null)
            }
            val selected = if (versions.selected.containsKey(screenOrientation)) {
                versions.selected[screenOrientation]?.firstOrNull()
            } else {
                versions.selected[null]?.firstOrNull()
            }
            // Only the first version in the chosen list counts. A document with no matching list
            // or no stored document is left unchanged.
            if (selected != null) {
                val document = documentsById[documentId]
                if (document != null) {
                    val currentUrl = document.url()
                    // A new version replaces the downloaded file
                    if (selected.url != currentUrl) {
                        // Equal URLs mean nothing is recorded. Otherwise the version goes into
                        // updates, and the local file is deleted when fileNoDownload returns a
                        // path.
                        updates[documentId] = selected
                        val path = Model.files().fileNoDownload(document)
                        if (path != null) {
                            Model.files().delete(path)
                        }
                    }
                }
            }
        }
        // Each source receives only its own updates, keyed by document id in the order the
        // documents first appeared in its cursor.
        source.addParameters(updates)
    }
    val accessoryCache = dataLayer.storage
        .getCache(CacheType.ACCESSORIES) as AccessoryCache
    // The config-choice search tables are rebuilt on every call, whether or not pruning ran; the
    // themes rebuild comes after the furniture index.
    ConfigChoiceSearch.rebuild(accessoryCache, "accessories", "accessories_cc_search", "config_choice")
    val shadeCache = dataLayer.storage
        .getCache(CacheType.SHADES) as ShadeCache
    ConfigChoiceSearch.rebuild(shadeCache, "shades", "shades_cc_search", "config_choice")
    // Rebuilds the furniture full-text search index
    val furnitureCache = dataLayer.storage.getFurnitureCache()
    (furnitureCache.database() as SqlDatabase).delete("furnitures_search", null)
    // The index was emptied just above, so every furniture is written anew from this query rather
    // than merged with old entries.
    val searchQuery = SelectQuery.create(200)
    searchQuery.select("furnitures", true, "_id", "name", "reference", "provider_name")
    searchQuery.select("collections", false, "name")
    searchQuery.from("furnitures")
    // LEFT OUTER JOIN keeps furnitures that have no collection; their collection name column comes
    // back null.
    searchQuery.join(Join("collections", "_id", "furnitures", "collection_id"), " LEFT OUTER JOIN ")
    val searchDatabase = furnitureCache.database()
    val sql = searchQuery.toString()
    (searchDatabase as SqlDatabase).query(
        sql,
        ColumnType.LONG,
        ColumnType.STRING,
        ColumnType.STRING,
        ColumnType.STRING,
        ColumnType.STRING
    ).use { cursor ->
        val rows = ArrayList<RowValues>()
        while (cursor.moveToNext()) {
            val row = RowValues()
            val rowId: Long = cursor.getLong(0)
            // The index rowid is set to the furniture _id, so a search hit leads straight back to
            // its furnitures row.
            row.longValues["rowid"] = rowId
            // All four text columns pass through the same Cache.normalizeForSearch call, and the
            // collection name is stored as collection_search_name.
            row.put("name", Cache.normalizeForSearch(cursor.getStringOrNull(1)))
            row.put("reference", Cache.normalizeForSearch(cursor.getStringOrNull(2)))
            row.put("provider_name", Cache.normalizeForSearch(cursor.getStringOrNull(3)))
            row.put("collection_search_name", Cache.normalizeForSearch(cursor.getStringOrNull(4)))
            rows.add(row)
        }
        // All rows are read before anything is written. They go to Batches.process with a size of
        // 100, each batch written by its own FurnitureSearchInsertTask. The 'optimize' insert
        // after it is the SQLite full-text command that merges the index after the bulk load.
        Batches.process(rows, 100, { batch -> FurnitureSearchInsertTask(furnitureCache, batch).invoke() })
        (furnitureCache.database() as SqlDatabase).execSql("INSERT INTO furnitures_search(furnitures_search) VALUES('optimize');")
    }
    ConfigChoiceSearch.rebuild(dataLayer.storage.getCache(CacheType.THEMES), "themes", "themes_cc_s", "cc")
    val documentData = dataLayer.getDocumentData()
    // This runs only with debug download on. The shared DocumentData.duplicates list is cleared
    // and refilled, so it holds only what this run finds.
    if (ModelConfiguration.isDebugDownloadEnabled) {
        val duplicates = DocumentData.duplicates
        duplicates.clear()
        val documentCache = dataLayer.storage.getDocumentCache()
        val duplicateQueries = arrayListOf(DuplicatePhotosTask(documentCache), DuplicateFileTypesTask(documentCache))
        duplicateQueries.map { duplicateQuery ->
            (duplicateQuery.invoke() as RowCursor).use { cursor ->
                while (cursor.moveToNext()) {
                    // Both tasks return rows read as a long and then two strings from columns 0 to
                    // 2.
                    duplicates.add(DuplicatedDocumentInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2)))
                }
            }
        }
    }
    val cacheDatabase: DatabaseHolder = dataLayer.storage
    // Optimizing with reindex comes after all deletes and index rebuilds, so it works on the final
    // table contents. It throws if the storage holds no database.
    DatabaseMaintenance.optimize(cacheDatabase.database!!, reindex = true)
    // This waits for the sync started at the top. If that sync failed, its exception is rethrown
    // here and the finished state below is never written.
    backgroundWork.await()
    DownloadProgress.currentSteps = 10
    // Mask 26 leaves every other column unchanged: only the post process is marked finished
    CacheStateDao.updateCacheState(CacheStateDao.INSTANCE, cacheDatabase.database!!, null, true, null, null, 26, null)
    println("DownloadState : Post processed finished")
    // The returned count is whatever reportProgress gives when called with false, after the step
    // count was set above.
    return DownloadProgress.reportProgress(false)
}
