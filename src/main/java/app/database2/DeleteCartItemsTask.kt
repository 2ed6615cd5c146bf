/*
 * When invoked, deletes every cart row whose _id is in cartIds, using one IN-clause delete.
 */
package app.database2

import app.db.SqlUtils

internal class DeleteCartItemsTask(
    private val repository: CartTable,
    private val cartIds: List<Long>
) : () -> Unit {
    override fun invoke() {
        repository.database().delete("cart", SqlUtils.inClause("cart", "_id", cartIds))
    }
}
