/*
 * Adds two LIKE conditions on the shades table to a query builder, matching the search output's
 * text against both the name and the reference columns.
 */
package app.catalog3

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import app.db.QueryBuilder
import app.db.WhereClause

class BuildShadeSearchParams(
    private val output: ShadeSearch.ShadeSearchOutput,
) : Function1<QueryBuilder, Unit> {
    override fun invoke(builder: QueryBuilder) {
        with(builder) {
            // Filter on names
            whereAdded = WhereClause(true).apply {
                // The result of appendWhere is stored back into whereAdded, so the second clause
                // is built knowing whether the first already wrote one.
                addLikeAnyCondition("shades", "name", output.text())
            }.appendWhere(sb, whereAdded, true)

            // Filter on reference
            whereAdded = WhereClause(true).apply {
                addLikeAnyCondition("shades", "reference", output.text())
            }.appendWhere(sb, whereAdded, true)
        }
    }
}
