/*
 * Each call builds a new DocumentData bound to the passed DataLayer.
 */
package app.db2

import app.loader.DocumentData

object DocumentDataFactory : (DataLayer) -> DocumentData {
    override fun invoke(data: DataLayer): DocumentData {
        return DocumentData(data)
    }
}
