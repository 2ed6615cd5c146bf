package app.db2

import model.types.DalviRenLoader

/**
 * Builds a new DalviRenLoader bound to the given DataLayer on each call.
 */
object AnalyticsDataFactory : (DataLayer) -> DalviRenLoader {
    override fun invoke(data: DataLayer): DalviRenLoader {
        return DalviRenLoader(data)
    }
}
