/*
 * Decides a dressing's ShadeConfig by running one query that counts its rows in the themes table
 * and sums their prices. An instance is called as a plain function and gets the database from its
 * owner's theme cache on each call.
 */
package app.loader

import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SqlUtils
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig

class DressingShadeConfigLoader(private val owner: ThemeData, private val dressingId: Long) : () -> ShadeConfig {

    override fun invoke(): ShadeConfig {
        val database = owner.themeCache.database as DatabaseHelper
        val query = SqlUtils.queryBuilder(350)
        query.selectCount("*", false)
        query.selectSum("themes", "price")
        query.fromTables("themes")
        query.whereEqualLong(dressingId, "themes", "dressing_id")
        return database.query(query.toString(), ColumnType.LONG, ColumnType.DOUBLE).use { cursor ->
            var hasMoreThanOneTheme = false
            var hasPrice = false
            if (cursor.moveToNext()) {
                hasMoreThanOneTheme = cursor.getLong(0) > 1
                // SQL SUM is NULL when no rows match or every price is NULL, so a count of 0
                // always gives ZERO_OR_ONE_THEME, while a count of 1 with a price of 12.5 gives
                // ONE_THEME_WITH_PRICE.
                hasPrice = cursor.getDoubleOrNull(1) != null
            }

            when
            {
                hasMoreThanOneTheme -> ShadeConfig.MULTIPLE_THEME
                hasPrice -> ShadeConfig.ONE_THEME_WITH_PRICE
                else -> ShadeConfig.ZERO_OR_ONE_THEME
            }
        }
    }
}
