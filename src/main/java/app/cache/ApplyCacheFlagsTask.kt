/*
 * When run as a task, drops the cache state table of the owner's database and then refreshes the
 * cached repository of every API endpoint type.
 */
package app.cache

import app.api3.ApiEndpointType
import app.api3.CacheStateDao
import db.transaction.BookmarkStore

class ApplyCacheFlagsTask(
    @JvmField val owner: UserInfosTable,
    @JvmField val ignoreAlreadySync: Boolean,
    @JvmField val markedAsOutdated: Map<ApiEndpointType, Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        val db = owner.getDatabase()
        CacheStateDao.dropCacheStateTable(db)
        for (type in ApiEndpointType.values()) {
            val bookmarkStore: BookmarkStore = BookmarkStore.getInstance()
            val bookmarkRepository = bookmarkStore.getCache(type)
            // An endpoint type that is missing from markedAsOutdated counts as not outdated.
            val outdated = markedAsOutdated[type] == true
            bookmarkRepository.refresh(ignoreAlreadySync, outdated)
        }
    }
}
