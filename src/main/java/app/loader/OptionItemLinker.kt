/*
 * Adds option item ids to optionables by matching option item rows of one link type against the
 * optionables' references and category strings. The inputs are first grouped into two maps keyed
 * by those strings, and both key sets filter the query. Each row then picks its candidates by
 * exact key. When the row names a furniture reference, only candidates whose linked furniture has
 * that reference receive the id.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.OptionItemsTable
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.QueryBuilder as SelectQuery
import app.db2.DataLayer
import app.db2.InstanceHolder
import com.talrerel.osmose.core.model.interfaces.Optionable

/**
 * Item's options are loaded directly from the option item table cache,
 * matched by reference, categories and linked furniture.
 */
class OptionItemLinker(instance: DataLayer) : InstanceHolder(instance) {

    fun linkOptionItems(linkType: ItemKind, optionables: Collection<Optionable>) {
        // Keys are the reference read with all three flags false. Optionables sharing a reference
        // share one list.
        val referenceMap = mutableMapOf<String, MutableList<Optionable>>()
        val categoryMap = mutableMapOf<String, MutableList<Optionable>>()
        optionables.forEach { optionable ->
            referenceMap.getOrPut(optionable.reference(false, false, false), { mutableListOf() }).add(optionable)
            // An optionable without a category string can be reached only through its reference.
            optionable.categoriesAsString()?.let { categoriesAsString ->
                categoryMap.getOrPut(categoriesAsString, { mutableListOf() }).add(optionable)
            }
        }
        (instance.source.cacheDatabase
            .getCache(ApiEndpointType.OPTION_ITEM) as OptionItemsTable)
            .apply {
                val references = referenceMap.keys
                val categories = categoryMap.keys
                val sql: SelectQuery = SelectQuery.queryBuilder(200)
                sql.selectColumns(
                    "option_items",
                    false,
                    "_id",
                    "item_reference",
                    "item_categories",
                    "furniture_reference"
                )
                sql.fromTables("option_items")
                sql.whereEqualEscaped(
                    "option_items",
                    "link_type",
                    linkType.dbValue()
                )
                sql.whereOptionItemIn(
                    "item_reference", references
                )
                sql.whereOptionItemIn(
                    "item_categories",
                    categories
                )
                (database as DatabaseHelper).query(
                    sql.toString(),
                    *arrayOf(
                        ColumnType.LONG, ColumnType.STRING,
                        ColumnType.STRING, ColumnType.STRING
                    )
                ).use {
                    while (it.moveToNext()) {
                        val optionId = it.getLong(0)
                        val itemReference = it.getStringOrNull(1)
                        val itemCategories = it.getStringOrNull(2)
                        val linkedFurniture = it.getStringOrNull(3)
                        var linkedOptionables: List<Optionable>? = null
                        if (itemReference != null) {
                            // Matching is by exact string. A row whose reference belongs to no
                            // input optionable leaves no candidates from this map.
                            linkedOptionables = referenceMap[itemReference]
                        }
                        if (itemCategories != null) {
                            // For a row with reference R1 and categories C, the candidates are the
                            // R1 list followed by the C list. With no reference match, the C list
                            // is used alone.
                            linkedOptionables = if (linkedOptionables == null) {
                                categoryMap[itemCategories]
                            } else {
                                // A new list, so the reference map stays untouched for later rows
                                linkedOptionables + categoryMap[itemCategories]!!
                            }
                        }
                        // A row without a furniture reference applies to every candidate.
                        // Otherwise it is compared with the linked furniture's reference read with
                        // flags false, true, false, and a candidate without linked furniture never
                        // matches.
                        linkedOptionables?.forEach { optionable ->
                            if (linkedFurniture != null) {
                                if (linkedFurniture == optionable.linkedFurniture()?.reference(false, true, false)) {
                                    optionable.addOptionItemId(optionId)
                                }
                            } else {
                                optionable.addOptionItemId(optionId)
                            }
                        }
                    }
                }
            }
    }

}
