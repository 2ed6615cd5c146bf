package app.db2

import app.loader.InstanceBinding

/**
 * Each call builds a new InstanceBinding bound to the passed DataLayer.
 */
object LayoutDataFactory : (DataLayer) -> InstanceBinding {
    override fun invoke(data: DataLayer): InstanceBinding {
        return InstanceBinding(data)
    }
}
