package app.db2

import app.loader.ModelMapper

/**
 * Each call builds a new ModelMapper bound to the passed DataLayer.
 */
object ModelDataFactory : (DataLayer) -> ModelMapper {
    override fun invoke(data: DataLayer): ModelMapper {
        return ModelMapper(data)
    }
}
