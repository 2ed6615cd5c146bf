/*
 * A rating-flow step applied through RatingManager.update; only kind 2 is handled.
 */
package rating

/** A step of the rating flow; kind 2: the unhappy user went on to give feedback, nothing more is asked. */
class FeedbackTransition(private val kind: Int) : (RatingManager) -> Unit {
    override fun invoke(manager: RatingManager) {
        when (kind) {
            // The isDone setter persists the flag to the preferences, so the flow stays finished
            // across restarts.
            2 -> manager.isDone = true
            else -> throw IllegalArgumentException("Unsupported feedback transition $kind")
        }
    }
}
