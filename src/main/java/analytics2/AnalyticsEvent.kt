package analytics2

import app.db2.DataLayer as HomeViewFinder
import analytics2.EventType as TalrerelEventType

/**
 * Defining an analytics event.
 */
class AnalyticsEvent private constructor(ty: TalrerelEventType) {
    @JvmField val event: String = ty.event
    @JvmField var params: LinkedHashMap<String, String> = LinkedHashMap()
    @JvmField val properties: LinkedHashMap<String, Any> = LinkedHashMap()

    /**
     * Every event starts with the current user id in its params when user info is loaded and has
     * an id; otherwise no user id key is set.
     */
    init {
        val userInfosData = HomeViewFinder.getUserInfosData()
        userInfosData.loadUserInfo()
        val userInfo = userInfosData.userInfo
        // The secondary user id takes precedence when it is set.
        val userId = if (userInfo != null) userInfo.secondaryUserId ?: userInfo.userId else null
        if (userId != null) {
            params[ActionTextKey.USER_ID.actionTextId] = userId
        }
    }

    /**
     * A null action removes any earlier value rather than storing a null, so params only ever hold
     * non-null strings.
     */
    fun setAction(action: String?) {
        if (action == null) {
            params.remove("action")
        } else {
            params["action"] = action
        }
    }

    /** The action, under the property form that the event builders use. */
    var action: String?
        @JvmName("actionValue") get() = params["action"]
        @JvmName("assignAction") set(value) = setAction(value)

    /**
     * Same rule as setAction: null clears the category key.
     */
    fun setCategory(category: String?) {
        if (category == null) {
            params.remove("category")
        } else {
            params["category"] = category
        }
    }

    /** The category, under the property form that the event builders use. */
    var category: String?
        @JvmName("categoryValue") get() = params["category"]
        @JvmName("assignCategory") set(value) = setCategory(value)

    companion object {
        /**
         * Builds an [TalrerelEventType.TALREREL_ACTION] event configured by [build].
         */
        fun buildAction(build: AnalyticsEvent.() -> Unit): AnalyticsEvent =
            AnalyticsEvent(TalrerelEventType.TALREREL_ACTION).apply(build)

        /** An action event configured by [build]. */
        fun action(build: (AnalyticsEvent) -> Unit): AnalyticsEvent =
            AnalyticsEvent(TalrerelEventType.TALREREL_ACTION).also(build)

        /** A timing event configured by [build]. */
        fun timing(build: (AnalyticsEvent) -> Unit): AnalyticsEvent =
            AnalyticsEvent(TalrerelEventType.TALREREL_TIMING).also(build)
    }
}
