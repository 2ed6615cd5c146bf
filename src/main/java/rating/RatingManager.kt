/*
 * Keeps the rating-prompt state in the app preferences under three keys and reads them again on
 * every access, with no in-memory copy. pendingFeedback.value recomputes the due feedback on each
 * read. It checks the done flag, then the app's engagement mode, then the stored next-prompt time.
 * postpone only moves that time, and isDone ends the flow for good. update runs transition
 * objects, such as FeedbackTransition and RatingEligibilityCheck, under this object's monitor, so
 * their reads and writes happen one transition at a time.
 */
package rating

import app.core.ServiceLocator
import app.files.ControllerBase
import app.prefs.AppPreferences
import feedback.FeedbackKind
import java.util.concurrent.TimeUnit

/**
 * When the user is asked for feedback (the app's user engagement mode) as the configurator
 * closes: once the date the last answer postponed it to (if any) has passed, and never again once done.
 */
object RatingManager {
    private const val NEXT_PROMPT_KEY = "RATING_NEXT_PROMPT"
    private const val DONE_KEY = "RATING_DONE"
    private const val APP_STARTS_KEY = "RATING_APP_STARTS"

    /** The feedback to ask for now, null while none is due. */
    val pendingFeedback = PendingFeedback()

    class PendingFeedback {
        val value: FeedbackKind?
            get() {
                if (isDone) return null
                // The cast expects the app implementation to be a ControllerBase and throws
                // ClassCastException otherwise. A null engagement mode means nothing is asked.
                val mode = (ServiceLocator.getAppImplementation() as ControllerBase).userEngagementMode ?: return null
                val next = AppPreferences.getPreferences().getLong(NEXT_PROMPT_KEY, 0L)
                // If postpone was never called, the stored time defaults to 0, so the mode is due
                // at once.
                return if (System.currentTimeMillis() >= next) mode else null
            }
    }

    /** Set once the user has given the feedback or declined it. */
    var isDone: Boolean
        get() = AppPreferences.getPreferences().getBoolean(DONE_KEY, false)
        set(done) {
            AppPreferences.getPreferences().edit().putBoolean(DONE_KEY, done).apply()
        }

    /** The app starts counted so far (FeedbackCallback). */
    var appStarts: Int
        get() = AppPreferences.getPreferences().getInt(APP_STARTS_KEY, 0)
        set(count) {
            AppPreferences.getPreferences().edit().putInt(APP_STARTS_KEY, count).apply()
        }

    /** Asks again [dayCount] days from now. */
    fun postpone(dayCount: Int) {
        // For example, postpone(3) adds 3 × 86,400,000 = 259,200,000 ms to the current time. A
        // negative count stores a past time, so the feedback is due immediately.
        val next = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(dayCount.toLong())
        AppPreferences.getPreferences().edit().putLong(NEXT_PROMPT_KEY, next).apply()
    }

    @Synchronized
    fun update(transition: (RatingManager) -> Unit) {
        transition(this)
    }
}
