/*
 * Maps a cursor row to the long in its first column.
 */
package app.loader

import app.db2.RowCursor

object CatalogIdReader : (RowCursor) -> Long {
    override fun invoke(input: RowCursor): Long {
        return input.getLong(0)
    }
}
