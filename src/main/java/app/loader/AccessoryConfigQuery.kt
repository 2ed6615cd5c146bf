/*
 * Classifies an assembly's theme setup from one aggregate query: the row count and price sum of
 * the theme rows for one assembly id. Calling the object runs the query and maps the result to one
 * of three AccessoryConfig values.
 */
package app.loader

import app.cache.AssemblyThemeCache
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.QueryBuilder as SelectQuery
import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig

class AccessoryConfigQuery(val mData: AssemblyThemeLoader, val mAssemblyId: Long) : () -> AccessoryConfig {

    override fun invoke(): AccessoryConfig {
        val database = mData.assemblyThemeCache.database as DatabaseHelper
        val query: SelectQuery = SelectQuery.queryBuilder(350)

        query.selectCount("*", false)
        query.selectSum("assembly_themes", "price")
        query.fromTables("assembly_themes")
        query.whereEqualLong(mAssemblyId, "assembly_themes", "assembly_id")

        database.query(query.toString(), *arrayOf(ColumnType.LONG, ColumnType.DOUBLE)).use {
             var couldBeMultiple = false
             var couldBeOwn = false

            if (it.moveToNext()) {
                couldBeMultiple = it.getLong(0) > 1L
                couldBeOwn = it.getDoubleOrNull(1) != null
            }

            // Count is checked before price. Three rows give MULTIPLE_THEME, and one row priced
            // 12.5 gives ONE_THEME_WITH_PRICE. No rows, or a single row without a price, leave SQL
            // SUM null and give ZERO_OR_ONE_THEME.
            if (couldBeMultiple) return AccessoryConfig.MULTIPLE_THEME
            else if (couldBeOwn) return AccessoryConfig.ONE_THEME_WITH_PRICE
            else return AccessoryConfig.ZERO_OR_ONE_THEME
        }
    }
}
