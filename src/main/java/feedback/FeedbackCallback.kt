/*
 * Each invocation adds one to the rating manager's app-start counter.
 */
package feedback

import app.db2.DataLayer
import rating.RatingManager

/** Counts one app start for the rating prompt. */
object FeedbackCallback : (DataLayer) -> Unit {

    override fun invoke(data: DataLayer) {
        RatingManager.update { it.appStarts++ }
    }
}
