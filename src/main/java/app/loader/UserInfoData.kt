/*
 * Keeps the current user info in memory and loads it on demand from the first row of the
 * user_infos table. fetchUserInfo always queries, while loadUserInfo queries only when no info is
 * held. Every change goes through setUserInfo, which tells the controller the new user id.
 * Releasing the holder clears the value, so the next loadUserInfo loads it again.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.UserInfosTable
import app.configuration.PreferenceKey
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SqlUtils
import app.db2.DataLayer
import app.db2.DataAccess
import app.db2.InstanceHolder
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.objects.server.UserInfo

class UserInfoData
/**
 * Data manager.
 *
 * @param instance Current database.
 */(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * User info. May be null.
     */
    @JvmField
    var userInfo: UserInfo? = null

    override fun onRelease() {
        setUserInfo(null)
    }

    /**
     * Loads user info from database and store them in this instance.
     */
    fun loadUserInfo() {
        if (userInfo == null) {
            // If the table is empty the value stays null, so each later call queries again.
            setUserInfo(fetchUserInfo())
        }
    }

    fun fetchUserInfo(): UserInfo? {
        val cache = instance.storage!!.getCache(ApiEndpointType.USER_INFOS) as UserInfosTable
        val database = cache.database as DatabaseHelper
        val query = SqlUtils.queryBuilder(40)
        query.selectColumns(
            BASE_TABLE_NAME, false, "server_id", "autolog_email",
            "language", "is_preview_mode", "external_server_url",
            "external_server_login", "external_server_password",
            "store_code", "site_code", "d_s_coef"
        )
        query.fromTables(BASE_TABLE_NAME)

        return database.query(
            query.toString(), ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.BOOLEAN,
            ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
            ColumnType.BOOLEAN
        ).use { cursor ->
            if (!cursor.moveToNext()) null
            else {
                // serverId is column 0, read as a long and converted to text.
                val serverId = cursor.getLong(0).toString()
                val userId: String? =
                    if (Model.controller().isCatalogAccessChooserEnabled) {
                        val selectedUserId = DataAccess.getPreferencesData().getString(PreferenceKey.SELECTED_SECONDARY_USER_ID)
                        if (selectedUserId.isNullOrBlank()) null
                        else selectedUserId
                    }
                    else null
                // Columns 1 to 9 are read by position, so they must follow the order given to
                // selectColumns.
                return UserInfo(
                    serverId, userId, cursor.getStringOrNull(1), cursor.getStringOrEmpty(2),
                    cursor.getBoolean(3), cursor.getStringOrNull(4), cursor.getStringOrNull(5),
                    cursor.getStringOrNull(6), cursor.getStringOrNull(7),
                    cursor.getStringOrNull(8), cursor.getBoolean(9)
                )
            }
        }
    }

    /**
     * Set the user info field in this instance.
     *
     * @param userInfo New user info.
     */
    fun setUserInfo(userInfo: UserInfo?) {
        // The controller is told only of changes by equality, so setting the same info twice
        // notifies once, and clearing a value that is already null does nothing.
        if (this.userInfo != userInfo) {
            this.userInfo = userInfo
            Model.controller().onUserIdChanged(this.userInfo?.userId)
        }
    }

    companion object {
        /**
         * Table name for this instance.
         */
        private val BASE_TABLE_NAME = "user_infos"
    }
}
