/*
 * Builds a UserInfosTable over the given cache database for the user infos table name; INSTANCE
 * holds one shared creator.
 */
package app.api3

import app.cache.UserInfosTable
import app.db2.TableName
import kotlin.jvm.internal.Lambda

class UserInfosCacheCreator : Lambda<Any>(1), (CacheDatabase) -> Any {
    override fun invoke(cacheDatabase: CacheDatabase): Any {
        return UserInfosTable(cacheDatabase, TableName.USER_INFOS)
    }

    companion object {
        @JvmField
        val INSTANCE = UserInfosCacheCreator()
    }
}
