package rating

<<<<<<< HEAD
/** The rating prompt's scheduling is kept by RatingManager. */
typealias RatingScheduler = RatingManager
=======
/** The user declined to rate the app: the prompt is not shown again. */
object RatingScheduler {
    fun registerDecline() {
        RatingManager.update { it.isDone = true }
    }
}
>>>>>>> main
