/*
 * Each call returns a fresh all-null array sized to the cursor's column count.
 */
package app.db2

class ObjectArrayFactory(private val dependency: RowCursor) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        return arrayOfNulls(dependency.columnCount)
    }
}
