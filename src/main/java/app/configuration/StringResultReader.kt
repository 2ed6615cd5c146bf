/*
 * Each call stores the row's first column, or null, in the shared reference.
 */
package app.configuration

import app.db2.RowCursor as DbResult
import kotlin.jvm.internal.Ref

internal class StringResultReader(private val result: Ref.ObjectRef<String?>) : (DbResult) -> Unit {
    override fun invoke(dbResult: DbResult) { result.element = dbResult.getStringOrNull(0) }
}
