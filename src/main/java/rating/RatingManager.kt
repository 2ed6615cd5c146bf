package rating

import app.core.ServiceLocator
import app.files.ControllerBase
import app.prefs.AppPreferences
import feedback.FeedbackKind
import java.util.concurrent.TimeUnit

/**
 * The feedback the app asks its users for, and the stored state of the app rating prompt.
 */
object RatingManager {
    /** The app starts the prompt waits for. */
    const val MIN_APP_STARTS = 3

    private const val APP_STARTS = "RATING_APP_STARTS"
    private const val NEXT_PROMPT_TIME = "RATING_NEXT_PROMPT_TIME"
    private const val STATUS = "RATING_STATUS"

    /** The app's user engagement mode, read once; null when the app asks for no feedback. */
    val pendingFeedback: Lazy<FeedbackKind?> = lazy {
        (ServiceLocator.getAppImplementation() as ControllerBase).userEngagementMode
    }

    /** Reads the stored state, hands it to the transition and stores what it returns. */
    @Synchronized
    fun update(transition: (RatingState) -> RatingState) {
        val preferences = AppPreferences.getPreferences()
        val state = transition(
            RatingState(
                preferences.getInt(APP_STARTS, 0),
                preferences.getLong(NEXT_PROMPT_TIME, 0L),
                preferences.getInt(STATUS, 0),
            )
        )
        preferences.edit()
            .putInt(APP_STARTS, state.appStarts)
            .putLong(NEXT_PROMPT_TIME, state.nextPromptTime)
            .putInt(STATUS, state.status)
            .apply()
    }

    /** Asks again once the days have passed and the app starts are counted anew. */
    fun postpone(dayCount: Int) {
        val time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dayCount.toLong())
        update { it.copy(appStarts = 0, nextPromptTime = time) }
    }

    fun registerDecline() = update { it.copy(status = it.status + 1) }
}
