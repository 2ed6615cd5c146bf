/*
 * A single stateless session object whose answers are read afresh from the stored preferences and
 * the downloaded version data on every call, so they follow any new login or download at once.
 * Only setCurrentUser writes, handing the user, or null, to the user info store.
 */
package session

import android.content.Context
import app.db2.DataAccess
import app.prefs.AppPreferences
import counters.Counters
import com.talrerel.osmose.core.model.objects.server.UserInfo
import com.talrerel.osmose.core.model.objects.server.Version

/**
 * The session of the user of the app: logged in with stored credentials, and what the downloaded
 * version allows that user.
 */
class UserSession private constructor() {

    /** Logged in once a login is stored; offline mode keeps it. */
    fun isLoggedIn(): Boolean = AppPreferences.getLogin() != null

    fun hasCart(): Boolean = DataAccess.getVersionData().isCartDisplayed

    fun isAdvancedUser(): Boolean = DataAccess.getVersionData().getConfiguration().displayAdvancedSettings

    /** The options of the downloaded version. */
    fun options(): Version = DataAccess.getVersionData().getVersion()

    companion object {
        // Built with the companion, so current always returns this one object.
        private val session = UserSession()

        @JvmStatic
        fun current(): UserSession = session

        /** The user's counters (declined store feedbacks ...). */
        @JvmStatic
        fun counters(): Counters = Counters()

        /** Sets the user whose data the app shows; null when the user logs out or the content is cleared. */
        @JvmStatic
        fun setCurrentUser(context: Context, userInfo: UserInfo?) {
            DataAccess.getUserInfosData().setUserInfo(userInfo)
        }
    }
}
