package app.db2

import app.configuration.LocalTagDao

/**
 * Each call builds a new LocalTagDao bound to the passed DataLayer.
 */
object LocalTagListFactory : (DataLayer) -> LocalTagDao {
    override fun invoke(data: DataLayer): LocalTagDao {
        return LocalTagDao(data)
    }
}
