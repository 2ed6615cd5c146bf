package app.db2

import app.loader.ProfileMapper

/**
 * Each call builds a new ProfileMapper bound to the passed DataLayer.
 */
object LocalTagDataFactory : (DataLayer) -> ProfileMapper {
    override fun invoke(data: DataLayer): ProfileMapper {
        return ProfileMapper(data)
    }
}
