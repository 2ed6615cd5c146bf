/*
 * One process-wide holder, built with the companion, so current is never null despite its type.
 */
package state

import com.talrerel.osmose.core.model.objects.server.UserInfo

/**
 * What the app holds for the whole process: the connected user, null when nobody is connected
 * or the content was cleared.
 */
class AppState private constructor() {
    /**
     * Volatile makes a user set on one thread visible to readers on other threads.
     */
    @Volatile
    var user: UserInfo? = null

    companion object {
        @JvmStatic
        val current: AppState? = AppState()
    }
}
