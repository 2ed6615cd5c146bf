package app.db2

import app.loader.TargetOverrideData

/**
 * Each call builds a new TargetOverrideData bound to the passed DataLayer.
 */
object ShadeTagDataFactory : (DataLayer) -> TargetOverrideData {
    override fun invoke(data: DataLayer): TargetOverrideData {
        return TargetOverrideData(data)
    }
}
