package rating

import app.core.ServiceLocator
import app.files.ControllerBase
import app.prefs.AppPreferences
import feedback.FeedbackKind
import java.util.concurrent.TimeUnit

/**
<<<<<<< HEAD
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
=======
 * When the user is asked for feedback (the app's user engagement mode) as the configurator
 * closes: once the date the last answer postponed it to has passed, and never again once done.
 */
object RatingManager {
    private const val NEXT_PROMPT_KEY = "RATING_NEXT_PROMPT"
    private const val DONE_KEY = "RATING_DONE"

    /** The feedback to ask for now, null while none is due. */
    val pendingFeedback = PendingFeedback()

    class PendingFeedback {
        val value: FeedbackKind?
            get() {
                if (isDone) return null
                val mode = (ServiceLocator.getAppImplementation() as ControllerBase).userEngagementMode ?: return null
                val preferences = AppPreferences.getPreferences()
                // The first look schedules the first prompt a day later.
                if (!preferences.contains(NEXT_PROMPT_KEY)) postpone(dayCount = 1)
                return if (System.currentTimeMillis() >= preferences.getLong(NEXT_PROMPT_KEY, 0L)) mode else null
            }
    }

    /** Set once the user has given the feedback or declined it. */
    var isDone: Boolean
        get() = AppPreferences.getPreferences().getBoolean(DONE_KEY, false)
        set(done) {
            AppPreferences.getPreferences().edit().putBoolean(DONE_KEY, done).apply()
        }

    /** Asks again [dayCount] days from now. */
    fun postpone(dayCount: Int) {
        val next = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dayCount.toLong())
        AppPreferences.getPreferences().edit().putLong(NEXT_PROMPT_KEY, next).apply()
    }

    @Synchronized
    fun update(transition: (RatingManager) -> Unit) {
        transition(this)
    }
>>>>>>> main
}
