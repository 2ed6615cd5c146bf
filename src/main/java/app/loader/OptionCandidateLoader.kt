/*
 * Loads option candidates from the client option cache into the option managers of furniture,
 * accessories and shades. Each entry point passes a collection of Optionable items to
 * loadCandidates. That method groups the managers that are not yet initialised by option item id
 * and runs one query for all those ids. It keeps only rows whose params are valid now, then hands
 * each group's candidates to every manager in the group. Afterwards each uninitialised manager is
 * initialised and every manager refreshes its selection. readCandidate maps one result row, by
 * column position, into a Candidate made of an Option and its OptionParams.
 */
package app.loader

import app.api3.ApiEndpointType
import app.database3.CursorResultSet
import app.db.ColumnType
import app.db.SqlUtils
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.cache.OptionsCache as OptionCache
import com.talrerel.osmose.core.model.interfaces.Optionable
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.runtime.options.Candidate
import com.talrerel.osmose.core.model.objects.runtime.options.OptionParams
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Option

class OptionCandidateLoader(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * The furniture goes first, so its catalog is the one found first when it has one.
     */
    fun loadConfiguration(configuration: Configuration) {
        val optionables = mutableListOf<Optionable>()
        optionables.add(configuration.furniture())
        optionables.addAll(configuration.accessories().values)
        optionables.addAll(configuration.shades().values)
        loadCandidates(optionables)
    }

    /** The option candidates of shades and accessories, as loadCandidates. */
    fun attachOptions(optionables: Collection<Optionable>) = loadCandidates(optionables)

    /** The option selection, and with it the price, of the chosen items' parts, as loadCandidates. */
    fun refreshPrices(items: Collection<*>) =
        loadCandidates(items.mapNotNull { (it as PartChooserItem).part() as? Optionable })

    /**
     * A manager that is already initialised joins no group and gets no new candidates, but its
     * selection is still refreshed at the end. If no item yields a catalog, or no uninitialised
     * item has option item ids, no query runs and only the final pass happens.
     */
    fun loadCandidates(optionables: Collection<Optionable>) {
        // Each option item id maps to the managers that need it and the candidates read for it. A
        // manager joins several groups when its item lists several ids, and an id shared by
        // several items collects all their managers.
        val groupMap = mutableMapOf<Long, CandidateGroup>()
        var catalog: Catalog? = null
        for (optionable in optionables) {
            // A null id list adds no group for this item.
            if (!optionable.optionManager().isInitialized) {
                optionable.optionItemIds()?.forEach { optionItemId ->
                    groupMap
                        .getOrPut(optionItemId) { CandidateGroup() }
                        .managers.add(optionable.optionManager())
                }
            }
            // The catalog is only checked for null below. The first non-null one is kept.
            if (catalog == null) catalog = optionable.catalog()
        }
        if (catalog != null && groupMap.isNotEmpty()) {
            // Validity of candidates is checked against the current time in seconds
            val currentTimestamp = System.currentTimeMillis() / 1000
            // The cast throws ClassCastException if the OPTION endpoint cache is not an
            // OptionsCache.
            val clientOptionCache = instance.cacheDatabase().getCache(ApiEndpointType.OPTION) as OptionCache
            val optionItemIds = groupMap.keys
            // The 31 column types must follow the order of the selected options columns, because
            // readCandidate reads them by index 0 to 30.
            clientOptionCache.database.query(
                SqlUtils
                    .queryBuilder(40)
                    .apply {
                        selectColumns("options", false)
                        fromTables("options")
                        // One query covers every grouped id, rather than one query per item.
                        whereIn("options", "option_item_id", optionItemIds)
                    }.toString(),
                ColumnType.LONG, ColumnType.LONG,
                ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
                ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
                ColumnType.DOUBLE, ColumnType.DOUBLE, ColumnType.DOUBLE, ColumnType.DOUBLE, ColumnType.DOUBLE,
                ColumnType.LONG, ColumnType.LONG,
                ColumnType.INT,
                ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
                ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
                ColumnType.BIG_DECIMAL,
                ColumnType.STRING,
                ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ).use { options ->
                while (options.moveToNext()) {
                    val candidate = readCandidate(options)
                    // Rows whose params are not valid at currentTimestamp never reach any group.
                    if (candidate.params.isValid(currentTimestamp)) {
                        // The safe call makes a row whose id has no group add nothing.
                        groupMap[candidate.params.optionItemId]?.candidates?.add(candidate)
                    }
                }
                // Candidates are handed over only after every row is read, so each manager gets
                // its group's full list in one call. A group with no valid rows passes an empty
                // list.
                for (optionGroup in groupMap.values) {
                    for (manager in optionGroup.managers) {
                        manager.addCandidates(optionGroup.candidates)
                    }
                }
            }
        }
        // This runs whether or not a query ran, so every item ends with an initialised manager and
        // a refreshed selection.
        optionables.forEach { optionable ->
            if (!optionable.optionManager().isInitialized) optionable.optionManager().initialize()
            optionable.optionManager().refreshSelection()
        }
    }

    companion object {
        /**
         * Column 0 is the option id, shared by the Option and its params. Column 1 goes into the
         * params alongside it, columns 2 to 19 fill the params, and columns 20 to 30 fill the
         * Option.
         */
        fun readCandidate(cursor: CursorResultSet): Candidate {
            val optionId = cursor.getLong(0)
            // init is called inside apply after every field is set, so it sees the whole row.
            val params =
                OptionParams(
                    cursor.getLong(1),
                    optionId,
                ).apply {
                    // The OrNull getters keep a null column as null rather than a default.
                    variant = cursor.getStringOrNull(2)
                    shadeReferences = cursor.getStringOrNull(3)
                    moduleShadeCategories = cursor.getStringOrNull(4)
                    moduleShadeCategoriesExclusion =
                        cursor.getStringOrNull(
                            5,
                        )
                    moduleAccessoryReferences =
                        cursor.getStringOrNull(
                            6,
                        )
                    string1 = cursor.getStringOrNull(7)
                    string2 = cursor.getStringOrNull(8)
                    string3 = cursor.getStringOrNull(9)
                    string4 = cursor.getStringOrNull(10)
                    string5 = cursor.getStringOrNull(11)
                    number1 = cursor.getDoubleOrNull(12)
                    number2 = cursor.getDoubleOrNull(13)
                    number3 = cursor.getDoubleOrNull(14)
                    number4 = cursor.getDoubleOrNull(15)
                    number5 = cursor.getDoubleOrNull(16)
                    validFrom = cursor.getLongOrNull(17)
                    validUntil = cursor.getLongOrNull(18)
                    // Priority is cast from the raw row value. A null stays null, but a non-null
                    // value that is not an Int throws ClassCastException.
                    priority = cursor.currentRow()[19] as Int?
                    init()
                }

            val premiumPriceExclVat = cursor.readDecimalOrNull(20)
            val premiumProductionPriceExclVat = cursor.readDecimalOrNull(21)
            val images = cursor.getStringOrNull(22)
            val shadeImages = cursor.getStringOrNull(23)
            val fittingsImages = cursor.getStringOrNull(24)
            val billerId = cursor.getStringOrNull(25)
            val recurringPriceExclVat = cursor.readDecimalOrNull(26)
            val recurringVatCode = cursor.getStringOrNull(27)
            val totalProductionCostExclVat = cursor.readDecimalOrNull(28)
            val productionTime = cursor.readDecimalOrNull(29)
            val calculatedInformation = cursor.readDecimalOrNull(30)
            // Columns 20 to 30 are read in column order but passed to Option in another order: the
            // recurring price, VAT code, cost, production time and calculated value come before
            // the images and biller id. A change to either list must be matched by meaning, not
            // position.
            val option =
                Option(
                    optionId,
                    premiumPriceExclVat,
                    premiumProductionPriceExclVat,
                    recurringPriceExclVat,
                    recurringVatCode,
                    totalProductionCostExclVat,
                    productionTime,
                    calculatedInformation,
                    images,
                    shadeImages,
                    fittingsImages,
                    billerId,
                )

            return Candidate(
                option,
                params,
            )
        }
    }
}
