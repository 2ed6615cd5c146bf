/*
 * Ends the rating flow permanently through RatingManager's synchronized update.
 */
package rating

/** The user declined to rate the app: the prompt is not shown again. */
object RatingScheduler {
    fun registerDecline() {
        RatingManager.update { it.isDone = true }
    }
}
