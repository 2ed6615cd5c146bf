/*
 * A database read callback that stores the result's first value in a shared ref.
 */
package app.configuration

import app.db2.RowCursor as DbResult
import kotlin.jvm.internal.Ref

/**
 * Writes the first value of the result into the shared ref. The cast throws if that value is not
 * a String or null.
 */
internal class LocalLazyList2(private val result: Ref.ObjectRef<String?>) : (DbResult) -> Unit {
    override fun invoke(dbResult: DbResult) {
        // A result with no first value throws an index error here.
        result.element = dbResult.values[0] as String?
    }
}
