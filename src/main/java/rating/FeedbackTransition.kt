package rating

/** Moves the rating prompt to the given status (2: it no longer asks). */
class FeedbackTransition(private val status: Int) : (RatingState) -> RatingState {

    override fun invoke(state: RatingState): RatingState = state.copy(status = status)
}
