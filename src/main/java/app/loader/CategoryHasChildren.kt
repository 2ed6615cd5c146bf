/*
 * Tells whether the category parentId has a child worth showing. The query selects its direct
 * child rows along with the two count columns added by CategoryTable.addChildCountColumns. With no
 * child rows the answer is false.
 */
package app.loader

import app.cache.CategoryTable
import app.db.ColumnType
import app.db.QueryBuilder

class CategoryHasChildren(val owner: CategoryData, val parentId: Long) :
    () -> Boolean {

    override fun invoke(): Boolean {
        val cache = owner.getQuery()
        val builder = QueryBuilder.create(500)
        builder.select("categories", false, "_id")
        CategoryTable.addChildCountColumns(builder)
        builder.from("categories")
        builder.whereEquals(parentId, "categories", "parent_id")
        val cursor =
            cache.database.query(
                builder.toString(), *arrayOf(
                    ColumnType.LONG,
                    ColumnType.INT,
                    ColumnType.INT
                )
            )
        cursor.use {
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val parent = cursor.getInt(1)
                val children =
                    cursor.getInt(2)
                // A child counts when its two counts sum above zero or owner.hasChildren reports
                // children; the first such child ends the scan with true.
                if (parent + children > 0 || owner.hasChildren(id)) {
                    return true
                }
            }
            return false
        }
    }
}
