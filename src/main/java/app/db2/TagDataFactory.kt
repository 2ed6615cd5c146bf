package app.db2

import app.loader.TagAttacher

/**
 * Each call builds a new TagAttacher bound to the passed DataLayer.
 */
object TagDataFactory : (DataLayer) -> TagAttacher {
    override fun invoke(data: DataLayer): TagAttacher {
        return TagAttacher(data)
    }
}
