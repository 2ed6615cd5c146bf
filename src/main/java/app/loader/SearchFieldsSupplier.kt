/*
 * Builds the list of furniture search fields offered for one catalog, each time it is invoked.
 * Name and reference fields depend only on the catalog's search configuration. Collection,
 * provider and dimension fields also need data: one query of eight scalar subselects returns, in a
 * single row, the counts of non-null collection_id and provider_name and the minimum and maximum
 * of positive x, y and z. Enabled generic fields follow. If at least one field was found, a
 * simple-search field is appended, and the list is then sorted.
 */
package app.loader

import app.db.ColumnType
import app.db.ComparisonOperator
import app.db.SqlUtils
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureFields
import com.talrerel.osmose.core.model.objects.server.Catalog

/**
 * Implements a no-argument function type, so callers obtain the fields by calling the instance.
 */
internal class SearchFieldsSupplier(
    private val catalog: Catalog,
    private val source: FurnitureData
) : (() -> FurnitureFields) {

    /**
     * @return The available fields for furniture filtering/search.
     */
    override fun invoke(): FurnitureFields {
        val searchableFields = mutableListOf<FurnitureField>()
        val configuration = catalog.searchConfiguration()

        if (configuration.nameItem.searchType().isEnabled) {
            searchableFields.add(FurnitureField.from(configuration.nameItem))
        }
        if (configuration.referenceItem.searchType().isEnabled) {
            searchableFields.add(FurnitureField.from(configuration.referenceItem))
        }

        val database = FurnitureData.getDataLayer(source)
            .cacheDatabase()
            .furnitureCache.database
        val statement = database.query(
            SqlUtils.queryBuilder(150).apply {
                // Initial buffer size for each of the eight subselect builders.
                val bracketsCapacity = 60
                // Each selectCast wraps one subselect as a single result column, so the outer
                // query returns one row whose columns 0 to 7 follow the order of these calls.
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        // Counts furniture with a non-null collection_id; a count above zero lets
                        // the collection field be offered.
                        namedCountColumn(
                            "furnitures",
                            "collection_id",
                            false
                        )
                        fromTables("furnitures")
                        whereNotNull(
                            "furnitures",
                            "collection_id"
                        )
                    },
                    "INTEGER"
                )
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        namedCountColumn(
                            "furnitures",
                            "provider_name",
                            false
                        )
                        fromTables("furnitures")
                        whereNotNull(
                            "furnitures",
                            "provider_name"
                        )
                    },
                    "INTEGER"
                )
                // Only values above 0 count, so furniture with a zero or negative x does not
                // affect the range. The result is cast to REAL and read as BIG_DECIMAL.
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        selectMin("x")
                        fromTables("furnitures")
                        whereLong(
                            "furnitures",
                            "x",
                            ComparisonOperator.MORE,
                            0L
                        )
                    },
                    "REAL"
                )
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        selectMax("x")
                        fromTables("furnitures")
                        whereLong(
                            "furnitures",
                            "x",
                            ComparisonOperator.MORE,
                            0L
                        )
                    },
                    "REAL"
                )
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        selectMin("y")
                        fromTables("furnitures")
                        whereLong(
                            "furnitures",
                            "y",
                            ComparisonOperator.MORE,
                            0L
                        )
                    },
                    "REAL"
                )
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        selectMax("y")
                        fromTables("furnitures")
                        whereLong(
                            "furnitures",
                            "y",
                            ComparisonOperator.MORE,
                            0L
                        )
                    },
                    "REAL"
                )
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        selectMin("z")
                        fromTables("furnitures")
                        whereLong(
                            "furnitures",
                            "z",
                            ComparisonOperator.MORE,
                            0L
                        )
                    },
                    "REAL"
                )
                selectCast(
                    SqlUtils.queryBuilder(bracketsCapacity).apply {
                        selectMax("z")
                        fromTables("furnitures")
                        whereLong(
                            "furnitures",
                            "z",
                            ComparisonOperator.MORE,
                            0L
                        )
                    },
                    "REAL"
                )
            }.toString(),
            ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
            ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL
        )
        // At most one row is read; without a row, none of the data-dependent fields are added.
        statement.use { resultSet ->
            if (resultSet.moveToNext()) {
                // An enabled field is still left out when the count is 0; for example, if no
                // furniture has a collection, the collection field is not offered.
                if (configuration.collectionItem.searchType().isEnabled && resultSet.getLong(0) > 0) {
                    searchableFields.add(FurnitureField.from(configuration.collectionItem))
                }
                if (configuration.providerItem.searchType().isEnabled && resultSet.getLong(1) > 0) {
                    searchableFields.add(FurnitureField.from(configuration.providerItem))
                }

                // MIN and MAX over no rows give SQL NULL, so these are null when no furniture has
                // a positive value for that dimension.
                val xMin = resultSet.getDecimalOrNull(2)
                val xMax = resultSet.getDecimalOrNull(3)
                val yMin = resultSet.getDecimalOrNull(4)
                val yMax = resultSet.getDecimalOrNull(5)
                val zMin = resultSet.getDecimalOrNull(6)
                val zMax = resultSet.getDecimalOrNull(7)

                // A range field needs both bounds; for example, x values 40 and 240 give a field
                // ranging from 40 to 240.
                if (configuration.xItem.searchType().isEnabled && xMin != null && xMax != null) {
                    searchableFields.add(FurnitureField.from(configuration.xItem, xMin, xMax))
                }
                if (configuration.yItem.searchType().isEnabled && yMin != null && yMax != null) {
                    searchableFields.add(FurnitureField.from(configuration.yItem, yMin, yMax))
                }
                if (configuration.zItem.searchType().isEnabled && zMin != null && zMax != null) {
                    searchableFields.add(FurnitureField.from(configuration.zItem, zMin, zMax))
                }
            }
        }

        // Generic fields are added whenever they are enabled, with no check against the data.
        for (customField in configuration.genericItems) {
            if (customField.searchType().isEnabled) {
                searchableFields.add(FurnitureField.from(customField))
            }
        }

        // With no fields at all, the simple search is not added and the result is empty.
        if (!searchableFields.isEmpty()) {
            // A single field is replaced by the simple search alone
            if (searchableFields.size == 1) {
                searchableFields.clear()
            }
            // With two or more fields, the simple search is added to them; for example, name and x
            // fields become three entries before sorting.
            searchableFields.add(FurnitureField.from(configuration.simpleSearch))
        }
        // The natural ordering of FurnitureField sets the final order, not the order in which
        // fields were added.
        searchableFields.sort()
        return FurnitureFields(searchableFields)
    }
}
