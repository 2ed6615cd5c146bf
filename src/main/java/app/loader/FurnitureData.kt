/*
 * Reads furnitures from the furnitures cache database through one query builder, queryFurnitures,
 * which appends a clause for each filter given and binds every value as a string parameter.
 * createFurniture turns a row into a Furniture by column position, so the column order of
 * furnitures.*, the COLUMN_TYPES array and the indexes read there must move together. The observe
 * overloads hand their filters to FurnitureSearchEmitter behind a buffered Flowable, while
 * findById and emitRows read the cursor directly. fillDetails then attaches documents, collections
 * and, for FillMode.ALL, videos; the searchable-fields cache is emptied in onRelease.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.AccentFolding
import app.database3.CursorResultSet
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db2.DataAccess
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.http.LruCache
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.enums.furniture.SearchField
import com.talrerel.osmose.core.model.enums.furniture.CollisionStatus
import com.talrerel.osmose.core.model.enums.furniture.DimensionsMode
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureFields
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.Video
import loaders.VideoLoader
import furniture.model.ProductType
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.Maybe

/**
 * Builds the furnitures of the cache database, alone or by category, ids, references or search.
 */
class FurnitureData(instance: DataLayer) : InstanceHolder(instance) {

    /** The searchable fields of each catalog, by catalog id. */
    val cache = LruCache<Long, FurnitureFields>(20)

    /**
     * Emptying the cache here means no catalog's fields read before the release are returned after
     * it.
     */
    override fun onRelease() {
        cache.clear()
    }

    /**
     * Reads a row of queryFurnitures: the furnitures columns in table order, then whether its
     * structure is a room, then the id of the category it was found in (looked up in categories).
     * The temp data is reused across rows, so every field is assigned here.
     */
    fun createFurniture(data: Furniture.FurnitureTempData?, cursor: RowCursor, categories: Map<*, *>): Furniture {
        // A null argument gets a fresh temp data for this row alone.
        val tmp = data ?: Furniture.FurnitureTempData()
        // Index 0 is furnitures._id, the first column of furnitures.*; each index below must match
        // its place in COLUMN_TYPES, or the cursor yields the wrong type or value.
        tmp.id = cursor.getLong(0)
        tmp.reference = cursor.getStringOrEmpty(1)
        tmp.internalReference = cursor.getStringOrEmpty(2)
        tmp.name = cursor.getStringOrEmpty(3)
        tmp.shortDescription = cursor.getStringOrNull(4)
        tmp.description = cursor.getStringOrNull(5)
        tmp.url = cursor.getStringOrNull(6)
        tmp.commentsNumber = cursor.getInt(7)
        tmp.popularity = cursor.getFloat(8)
        tmp.structureId = cursor.getLongOrNull(9)
        tmp.dressingId = cursor.getLongOrNull(10)
        tmp.defaultThemeId = cursor.getLongOrNull(11)
        tmp.assemblyId = cursor.getLongOrNull(12)
        tmp.collectionId = cursor.getLongOrNull(13)
        tmp.price = cursor.getDecimalOrNull(14)
        tmp.ecotax = cursor.getDecimalOrNull(15)
        tmp.symbols = cursor.getStringOrNull(16)
        tmp.x = cursor.getDecimalOrNull(17)
        tmp.y = cursor.getDecimalOrNull(18)
        tmp.z = cursor.getDecimalOrNull(19)
        tmp.xOverall = cursor.getDecimalOrNull(20)
        tmp.yOverall = cursor.getDecimalOrNull(21)
        tmp.zOverall = cursor.getDecimalOrNull(22)
        tmp.leftExcess = cursor.getDecimalOrNull(23)
        tmp.frontExcess = cursor.getDecimalOrNull(24)
        tmp.upExcess = cursor.getDecimalOrNull(25)
        tmp.diameter = cursor.getDecimalOrNull(26)
        tmp.volume = cursor.getDecimalOrNull(27)
        tmp.weight = cursor.getDecimalOrNull(28)
        tmp.maxLoad = cursor.getDecimalOrNull(29)
        tmp.size = cursor.getStringOrNull(30)
        tmp.materials = cursor.getStringOrNull(31)
        tmp.color = cursor.getStringOrNull(32)
        tmp.providerName = cursor.getStringOrNull(33)
        tmp.family = cursor.getStringOrNull(34)
        tmp.subfamily = cursor.getStringOrNull(35)
        // The raw value is cast to Int?, which relies on column 36 being typed INT in
        // COLUMN_TYPES.
        tmp.parcelCount = cursor.getValues()[36] as Int?
        tmp.parametricTempData.depthDefault = cursor.getDecimalOrNull(37)
        tmp.parametricTempData.depthMax = cursor.getDecimalOrNull(38)
        tmp.parametricTempData.depthMin = cursor.getDecimalOrNull(39)
        tmp.parametricTempData.heightDefault = cursor.getDecimalOrNull(40)
        tmp.parametricTempData.heightMax = cursor.getDecimalOrNull(41)
        tmp.parametricTempData.heightMin = cursor.getDecimalOrNull(42)
        tmp.parametricTempData.widtDefault = cursor.getDecimalOrNull(43)
        tmp.parametricTempData.widthMax = cursor.getDecimalOrNull(44)
        tmp.parametricTempData.widthMin = cursor.getDecimalOrNull(45)
        tmp.parametricTempData.doorMaximumSize = cursor.getDecimalOrNull(46)
        tmp.parametricTempData.doorMinimumSize = cursor.getDecimalOrNull(47)
        tmp.volumeCheckerTempData.x = cursor.getDecimalOrNull(48)
        tmp.volumeCheckerTempData.y = cursor.getDecimalOrNull(49)
        tmp.volumeCheckerTempData.z = cursor.getDecimalOrNull(50)
        tmp.volumeCheckerTempData.offsetX = cursor.getDecimalOrNull(51)
        tmp.volumeCheckerTempData.offsetY = cursor.getDecimalOrNull(52)
        tmp.volumeCheckerTempData.offsetZ = cursor.getDecimalOrNull(53)
        tmp.position = cursor.getInt(54)
        // A blank status, including an empty column, means NO_COLLISION; any other text is passed
        // to CollisionStatus.fromValue.
        tmp.collisionStatus = cursor.getStringOrEmpty(55).let {
            if (it.isBlank()) CollisionStatus.NO_COLLISION else CollisionStatus.fromValue(it)
        }
        tmp.defaultShadeCategoryId = cursor.getLongOrNull(56)
        // The catalog comes from a lookup by catalog id in the catalog data for each row, not from
        // a join in this query.
        tmp.catalog = DataAccess.getCatalogData().getCatalog(cursor.getLong(57))
        tmp.overrideLocationRenaming = cursor.getBoolean(58)
        tmp.overrideZoneRenaming = cursor.getBoolean(59)
        tmp.predefinedProjectId = cursor.getLongOrNull(60)
        // A blank classifier value gives ProductType.DEFAULT, any other goes to
        // ProductType.fromValue.
        tmp.typeFromClassifier = cursor.getStringOrEmpty(61).let {
            if (it.isBlank()) ProductType.DEFAULT else ProductType.fromValue(it)
        }
        tmp.displayThemes = cursor.getBoolean(62)
        tmp.isModular = cursor.getBoolean(63)
        tmp.defaultConfigId = cursor.getStringOrNull(64)
        tmp.themeConfigTarget = cursor.getStringOrNull(65)
        tmp.isBuyable = cursor.getBooleanOrTrue(66)
        tmp.isForcingPOIUsageServerValue = cursor.getBoolean(67)
        // The working POI flag starts equal to the server value, which stays stored in its own
        // field.
        tmp.isForcingPOIUsage = tmp.isForcingPOIUsageServerValue
        tmp.vat = cursor.getDecimalOrNull(68)
        tmp.ecomobilierCode = cursor.getStringOrNull(69)
        tmp.ecomobilier = cursor.getDecimalOrNull(70)
        tmp.costPrice = cursor.getDecimalOrNull(71)
        tmp.startingPrice = cursor.getDecimalOrNull(72)
        tmp.startingEcotax = cursor.getDecimalOrNull(73)
        tmp.startingEcomobilier = cursor.getDecimalOrNull(74)
        tmp.startingPromoPrice = cursor.getDecimalOrNull(75)
        tmp.highlightStartDate = cursor.getLongOrNull(76)
        tmp.highlightEndDate = cursor.getLongOrNull(77)
        tmp.referencePattern = cursor.getStringOrNull(78)
        // A blank dimensions mode gives DimensionsMode.CLASSIC.
        tmp.dimensionsMode = cursor.getStringOrEmpty(79).let {
            if (it.isBlank()) DimensionsMode.CLASSIC else DimensionsMode.fromValue(it)
        }
        tmp.technicalDescription = cursor.getStringOrNull(80)
        tmp.commercialDescription = cursor.getStringOrNull(81)
        tmp.productAdvantages = cursor.getStringOrNull(82)
        tmp.externalName = cursor.getStringOrNull(83)
        tmp.typeId = cursor.getLongOrNull(84)
        // Column 85 is structures.is_room from the left join, so a furniture with no structure
        // reads it from a NULL column.
        tmp.isRoom = cursor.getBoolean(85)
        // Column 86 holds the category found by the join, or -1 without one; an id absent from the
        // map, or the empty maps that findById and emitRows pass, leave parent null.
        @Suppress("UNCHECKED_CAST")
        tmp.parent = (categories as Map<Any?, Any?>)[cursor.getLongOrNull(86)] as Category?
        // A furniture shows its price when it has one, and is listed unless it is a room.
        tmp.displayPrice = tmp.price != null
        tmp.isDisplayable = !tmp.isRoom
        return Furniture(tmp)
    }

    fun readFurniture(tmp: Furniture.FurnitureTempData?, cursor: RowCursor, categories: Map<*, *>): Furniture =
        createFurniture(tmp, cursor, categories)

    /** Attaches the documents and the collections of the furnitures. */
    fun fillDetails(furnitures: Collection<Furniture>, mode: FillMode) {
        // NOTHING or an empty collection returns before any query runs; every other mode attaches
        // documents and collections.
        if (mode == FillMode.NOTHING || furnitures.isEmpty()) {
            return
        }
        DataLayer.getDocumentData().attachDocuments(furnitures)
        (instance.getData(TableName.COLLECTIONS) as CollectionData).attachCollections(furnitures)
        // Only FillMode.ALL also reads the videos, which costs a join query and a document load
        // per video.
        if (mode == FillMode.ALL) {
            attachVideos(furnitures)
        }
    }

    /** The videos linked to each furniture (fur_vid_link), read by VideoLoader, with their files. */
    private fun attachVideos(furnitures: Collection<Furniture>) {
        // Grouping by id gives one bound parameter per distinct furniture, and every object
        // sharing an id receives the same video.
        val byId = furnitures.groupBy { it.id() }
        val args = ArrayList<String>()
        val sql = StringBuilder("SELECT fur_vid_link.f_id, videos._id, videos.c_id, videos.name, videos.ref, videos.pos")
            .append(" FROM videos INNER JOIN fur_vid_link ON fur_vid_link.v_id = videos._id WHERE fur_vid_link.f_id IN ")
        appendValues(sql, args, byId.keys)
        // Rows are appended to each list as read, so ordering by pos keeps every furniture's
        // videos in pos order.
        sql.append(" ORDER BY videos.pos")
        // Videos are read from the videos cache database, not the furnitures one.
        val database = instance.storage.getCache(ApiEndpointType.VIDEOS).getDatabase() as DatabaseHelper
        val loader = VideoLoader(instance)
        // The lists are cleared first so that calling this again replaces the videos instead of
        // adding them twice; a furniture with no links ends with an empty list.
        byId.values.flatten().forEach { it.videos.clear() }
        // The column types follow the SELECT list in order: f_id, _id, c_id, name, ref and pos.
        database.query(sql.toString(), args.toTypedArray(), ColumnType.LONG, ColumnType.LONG, ColumnType.LONG,
                ColumnType.STRING, ColumnType.STRING, ColumnType.INT).use { cursor ->
            while (cursor.moveToNext()) {
                // The loader's pair carries the linked furniture id first and the video second; a
                // fresh temp data is passed for each row.
                val (furnitureId, video) = loader.read(cursor, Video.VideoTempData()).let { it.first as Long to it.second as Video }
                DataLayer.getDocumentData().loadDocuments(video)
                // A video linked to several of the furnitures is the same object in each of their
                // lists.
                byId[furnitureId]?.forEach { it.videos.add(video) }
            }
        }
    }

    /** The furnitures that match, as FurnitureSearchEmitter reads them in batches. */
    fun observe(
        categories: Iterable<Category>?,
        ids: List<*>?,
        references: List<*>?,
        parentId: Long?,
        search: FurnitureSearch?,
        parametric: ParametricInformation?,
        rooms: RoomInclusion,
        sorting: SortingOrder,
        displayable: DisplayableFilter,
    ): Flowable<Furniture> {
        // The emitter is cast to FlowableOnSubscribe<Furniture>; BUFFER keeps every furniture it
        // emits until the subscriber requests it, so a slow subscriber makes the buffer grow
        // instead of losing rows.
        @Suppress("UNCHECKED_CAST")
        val source = FurnitureSearchEmitter(
            categories, this, ids, references, parentId, search, parametric, rooms, sorting, displayable,
        ) as FlowableOnSubscribe<Furniture>
        return Flowable.create(source, BackpressureStrategy.BUFFER)
    }

    /**
     * The order follows the sorting of the category's catalog, NAME_ASC when either is absent;
     * categoriesFor below does the same with the first category only, and NAME_ASC for an empty
     * collection.
     */
    fun observeByCategory(
        category: Category,
        search: FurnitureSearch?,
        displayable: DisplayableFilter,
        rooms: RoomInclusion,
    ): Flowable<Furniture> =
        observe(listOf(category), null, null, null, search, null, rooms, sortingOf(category), displayable)

    /** The furnitures of the categories that match the search and the parametric dimensions. */
    fun categoriesFor(
        categories: Collection<Category>,
        search: FurnitureSearch?,
        parametric: ParametricInformation?,
        displayable: DisplayableFilter,
        rooms: RoomInclusion,
    ): Flowable<Furniture> =
        observe(categories, null, null, null, search, parametric, rooms,
            categories.firstOrNull()?.let { sortingOf(it) } ?: SortingOrder.NAME_ASC, displayable)

    /**
     * Rooms are included, no displayable filter applies, and the order is by name ascending.
     */
    fun observeByIds(ids: List<*>): Flowable<Furniture> =
        observe(null, ids, null, null, null, null, RoomInclusion.INCLUDE_ROOMS, SortingOrder.NAME_ASC, DisplayableFilter.ALL)

    /**
     * findByIds and getByIds return exactly what observeByIds returns.
     */
    fun findByIds(ids: List<*>): Flowable<Furniture> = observeByIds(ids)

    fun getByIds(ids: List<*>): Flowable<Furniture> = observeByIds(ids)

    /** The first furniture of the ids, for a home slide's point of information. */
    fun loadSlides(ids: List<*>): Maybe<Furniture> = observeByIds(ids).firstElement()

    /**
     * Only the first row is read; the use block closes the cursor on that return as well, and no
     * categories are joined, so parent stays null.
     */
    fun findById(id: Long): Furniture? {
        queryFurnitures(this, ids = listOf(id), rooms = RoomInclusion.INCLUDE_ROOMS).use { cursor ->
            return if (cursor.moveToNext()) createFurniture(Furniture.FurnitureTempData(), cursor, emptyMap<Any, Category>()) else null
        }
    }

    /**
     * Both read every match, rooms included, in name order, straight from the cursor on the
     * calling thread.
     */
    fun forEachFurniture(ids: List<*>, emitter: FlowableEmitter<Any>) =
        emitRows(queryFurnitures(this, ids = ids, rooms = RoomInclusion.INCLUDE_ROOMS), emitter)

    fun getByReferences(references: List<*>, emitter: FlowableEmitter<Any>) =
        emitRows(queryFurnitures(this, references = references, rooms = RoomInclusion.INCLUDE_ROOMS), emitter)

    /**
     * One temp data serves all rows; the loop checks cancellation before each row, and the cursor
     * is closed whether it ends by cancel, exhaustion or exception. No onComplete is sent here, so
     * the caller ends the stream.
     */
    private fun emitRows(rows: RowCursor, emitter: FlowableEmitter<Any>) {
        rows.use { cursor ->
            val tmp = Furniture.FurnitureTempData()
            while (!emitter.isCancelled && cursor.moveToNext()) {
                emitter.onNext(createFurniture(tmp, cursor, emptyMap<Any, Category>()))
            }
        }
    }

    /**
     * NAME_ASC when the category has no catalog, the catalog no sorting, or no furniture order in
     * it.
     */
    private fun sortingOf(category: Category): SortingOrder = category.catalog()?.sorting()?.furnitures ?: SortingOrder.NAME_ASC

    /**
     * The mask overload below nulls each filter whose bit is set: with mask 6, 6 and 2 and 6 and 4
     * are non-zero, so ids and references become null, while 6 and 1 is 0, so catalogId is kept;
     * rooms and sorting always pass through, and collectionId stays at its default null.
     */
    companion object {

        @JvmStatic
        fun getDataLayer(source: FurnitureData): DataLayer = source.instance

        /**
         * Entry with default arguments, bit n of mask leaving the (n+1)th filter at null: 1 the
         * catalog, 2 the ids, 4 the references, 8 the categories, 16 the variants' parent, 32 the
         * search, 64 the parametric dimensions.
         */
        @JvmStatic
        fun queryFurnitures(
            data: FurnitureData,
            catalogId: Long?,
            ids: Collection<*>?,
            references: Collection<*>?,
            categoryIds: Collection<*>?,
            parentId: Long?,
            search: FurnitureSearch?,
            parametric: ParametricInformation?,
            rooms: RoomInclusion,
            sorting: SortingOrder,
            mask: Int,
            marker: Any?,
        ): RowCursor = queryFurnitures(
            data,
            if (mask and 1 != 0) null else catalogId,
            if (mask and 2 != 0) null else ids,
            if (mask and 4 != 0) null else references,
            if (mask and 8 != 0) null else categoryIds,
            if (mask and 16 != 0) null else parentId,
            if (mask and 32 != 0) null else search,
            if (mask and 64 != 0) null else parametric,
            rooms,
            sorting,
        )

        /**
         * Selects the furnitures columns, whether the structure is a room and the category the
         * furniture was found in (-1 without categories); a furniture in two of the categories
         * comes once for each; collectionId keeps the furnitures of one collection. Every value is
         * bound as a parameter.
         */
        fun queryFurnitures(
            data: FurnitureData,
            catalogId: Long? = null,
            ids: Collection<*>? = null,
            references: Collection<*>? = null,
            categoryIds: Collection<*>? = null,
            parentId: Long? = null,
            search: FurnitureSearch? = null,
            parametric: ParametricInformation? = null,
            rooms: RoomInclusion = RoomInclusion.EXCLUDE_ROOMS,
            sorting: SortingOrder = SortingOrder.NAME_ASC,
            collectionId: Long? = null,
        ): CursorResultSet {
            // Parameters are collected in the order their ? markers are appended, and SQLite binds
            // them by position, so a clause added without its args in the same place shifts every
            // later value. The category join comes before WHERE, so its ids are bound first.
            val args = ArrayList<String>()
            val sql = StringBuilder(600)
            sql.append("SELECT furnitures.*, structures.is_room, ")
            // The -1 keeps column 86 in every result, so createFurniture's column layout never
            // depends on the filters.
            sql.append(if (categoryIds != null) "category_links.category_id" else "-1")
            // The left join keeps furnitures with no structure, whose is_room is then NULL.
            sql.append(" FROM furnitures LEFT OUTER JOIN structures ON structures._id = furnitures.structure_id")
            if (categoryIds != null) {
                sql.append(" INNER JOIN category_links ON category_links.furniture_id = furnitures._id AND category_links.category_id IN ")
                appendValues(sql, args, categoryIds)
            }
            // WHERE 1 = 1 lets each later filter begin with AND, whichever of them are present.
            sql.append(" WHERE 1 = 1")
            if (catalogId != null) {
                sql.append(" AND furnitures.catalog_id = ?")
                args.add(catalogId.toString())
            }
            if (collectionId != null) {
                sql.append(" AND furnitures.collection_id = ?")
                args.add(collectionId.toString())
            }
            if (ids != null) {
                sql.append(" AND furnitures._id IN ")
                appendValues(sql, args, ids)
            }
            if (references != null) {
                sql.append(" AND furnitures.reference IN ")
                appendValues(sql, args, references)
            }
            if (parentId != null) {
                // Only the variants linked to that parent furniture pass.
                sql.append(" AND furnitures._id IN (SELECT variant_id FROM furniture_variants_link WHERE furniture_id = ?)")
                args.add(parentId.toString())
            }
            // A NULL is_room, from a furniture with no structure, counts as not a room.
            if (rooms == RoomInclusion.EXCLUDE_ROOMS) {
                sql.append(" AND (structures.is_room IS NULL OR structures.is_room = 0)")
            }
            if (search != null) {
                // Generic fields come before predefined ones, and every activated field adds its
                // own AND clause, so all of them must match.
                val fields = search.activatedGenericFields() + search.activatedPredefinedFields()
                for (field in fields) {
                    // A dimension field keeps the furnitures whose size lies within its bounds.
                    val dimension = when (field.predefined) {
                        SearchField.DIMENSION_X -> "x"
                        SearchField.DIMENSION_Y -> "y"
                        SearchField.DIMENSION_Z -> "z"
                        else -> null
                    }
                    // Each bound is added only when present, so a dimension field with neither
                    // adds nothing, and its text value is never searched.
                    if (dimension != null) {
                        field.numericMinValue?.let { sql.append(" AND furnitures.$dimension >= ?"); args.add(it.toPlainString()) }
                        field.numericMaxValue?.let { sql.append(" AND furnitures.$dimension <= ?"); args.add(it.toPlainString()) }
                        continue
                    }
                    val text = AccentFolding.removeAccents(field.textMainValue)
                    // A blank folded text adds no clause. For example the input "  chaise  haute "
                    // is trimmed and split on whitespace into two words and bound as "chaise*"
                    // "haute*", with any double quote inside a word removed; each text field adds
                    // its own MATCH, so two text fields must both match.
                    if (!text.isNullOrBlank()) {
                        // Words are matched as prefixes in the full-text table, whose rowid is the
                        // furniture id and whose text is folded like the search input.
                        sql.append(" AND furnitures._id IN (SELECT rowid FROM furnitures_search WHERE furnitures_search MATCH ?)")
                        // Each word is a quoted phrase, so that a reference such as "armc-2" is
                        // matched as its tokens and its dash is not read as the NOT operator.
                        args.add(text.trim().split(Regex("\\s+")).joinToString(" ") { "\"" + it.replace("\"", "") + "*\"" })
                    }
                }
            }
            if (parametric != null) {
                appendRange(sql, args, "width", parametric.width)
                appendRange(sql, args, "height", parametric.height)
                appendRange(sql, args, "depth", parametric.depth)
            }
            // Every order except NAME_DSC ends on name ascending as a tie-break, and any other
            // SortingOrder value, NAME_ASC included, sorts by name ascending.
            sql.append(" ORDER BY ")
            sql.append(
                when (sorting) {
                    SortingOrder.POSITION -> "furnitures.position ASC, furnitures.name ASC"
                    SortingOrder.NAME_DSC -> "furnitures.name DESC"
                    SortingOrder.FAMILY_ASC -> "furnitures.family ASC, furnitures.name ASC"
                    SortingOrder.FAMILY_DSC -> "furnitures.family DESC, furnitures.name ASC"
                    SortingOrder.PRICE_ASC -> "furnitures.price ASC, furnitures.name ASC"
                    SortingOrder.PRICE_DSC -> "furnitures.price DESC, furnitures.name ASC"
                    else -> "furnitures.name ASC"
                }
            )
            // The caller owns the returned cursor and must close it, as findById and emitRows do
            // with use.
            val database = data.instance.storage.getCache(ApiEndpointType.FURNITURES).getDatabase() as DatabaseHelper
            return database.query(sql.toString(), args.toTypedArray(), *COLUMN_TYPES)
        }

        /**
         * For values 3 and 7 this appends (?, ?) and adds the args "3" and "7" via toString; an
         * empty collection appends (), which SQLite accepts and which matches nothing.
         */
        private fun appendValues(sql: StringBuilder, args: MutableList<String>, values: Collection<*>) {
            sql.append("(")
            values.forEachIndexed { index, value ->
                sql.append(if (index == 0) "?" else ", ?")
                args.add(value.toString())
            }
            sql.append(")")
        }

        /** A parametric furniture keeps the dimension when it lies within its range. */
        private fun appendRange(sql: StringBuilder, args: MutableList<String>, dimension: String, value: Float) {
            // With a width of 80, a furniture whose width range is 60 to 100 passes, since 60 <=
            // 80 and 100 >= 80, while one with a max of 70 is dropped; a NULL min or max leaves
            // that side open. The same value, as Float.toString gives it (80.0), is bound once per
            // clause.
            sql.append(" AND (furnitures.parametric_").append(dimension).append("_min IS NULL OR furnitures.parametric_")
                .append(dimension).append("_min <= ?)")
            sql.append(" AND (furnitures.parametric_").append(dimension).append("_max IS NULL OR furnitures.parametric_")
                .append(dimension).append("_max >= ?)")
            args.add(value.toString())
            args.add(value.toString())
        }

        /**
         * 87 types: indexes 0 to 84 for furnitures.*, then 85 and 86 for is_room and the category
         * column; createFurniture reads each index with the getter its type here allows.
         */
        private val COLUMN_TYPES: Array<ColumnType> = arrayOf(
            ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
            ColumnType.STRING, ColumnType.STRING, ColumnType.INT, ColumnType.FLOAT, ColumnType.LONG,
            ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.STRING,
            // x, y, z, overall, excesses, diameter, volume, weight, max load
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL,
            // size, materials, colors, provider, family, subfamily, parcel count
            ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
            ColumnType.STRING, ColumnType.INT,
            // parametric ranges and door sizes
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            // workspace and its offset
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            // position, collision status, default product range, catalog id, renaming overrides
            ColumnType.INT, ColumnType.STRING, ColumnType.LONG, ColumnType.LONG, ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            // predefined project, classifier, display themes, modular, default config, theme target
            ColumnType.LONG, ColumnType.STRING, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.STRING,
            ColumnType.STRING,
            // buyable, force poi, vat, ecomobilier code and amount, prices
            ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.BIG_DECIMAL, ColumnType.STRING,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            // highlight dates, reference pattern, dimensions mode, descriptions, external name, type
            ColumnType.LONG, ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
            ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.LONG,
            // is room, category id
            ColumnType.BOOLEAN, ColumnType.LONG,
        )
    }
}
