package app.db2

import app.loader.UserInfoData

/**
 * Each call builds a new UserInfoData bound to the passed DataLayer.
 */
object UserInfosDataFactory : (DataLayer) -> UserInfoData {
    override fun invoke(data: DataLayer): UserInfoData {
        return UserInfoData(data)
    }
}
